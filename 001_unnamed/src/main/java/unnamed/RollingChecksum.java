/*
 * Keeps the last windowSize bytes in a circular buffer and updates both sums in constant time per
 * byte as bytes are written. Absolute oldest and newest positions map to buffer slots by masking
 * with windowSize minus one, which cycles through every slot only when windowSize is a power of
 * two. flush empties the window by resetting positions and sums without clearing the buffer.
 */
package unnamed;

// Rolling checksum over a sliding window of bytes: a plain sum and a weighted sum
public class RollingChecksum
  implements ByteStream, DeltaConstants
{
  private final int windowMask;
  private byte[] window;
  private long oldestIndex;
  /**
   * Starts at -1 so the first byte lands at position 0; the window holds newestIndex - oldestIndex
   * + 1 bytes.
   */
  private long newestIndex;
  private long sum;
  private long weightedSum;

  public RollingChecksum(int windowSize)
  {
    this(0, windowSize);
  }

  public RollingChecksum(int unused, int windowSize)
  {
    this.window = new byte[windowSize];
    this.windowMask = (this.window.length - 1);
    flush();
  }

  public final int read() {
    // Low 16 bits of sum go in the lower half and low 16 bits of weightedSum in the upper half of
    // the result.
    return (int)(this.sum & 0xFFFF | this.weightedSum << 16);
  }

  public final void flush()
  {
    this.oldestIndex = 0L;
    this.weightedSum = 0L;
    this.sum = 0L;
    this.newestIndex = -1L;
  }

  public final void writeBytes(byte[] bytes, int offset, int length)
  {
    int end = offset + length;
    if (this.newestIndex - this.oldestIndex < this.window.length - 1)
    {
      // Window not yet full: only add bytes
      for (int pos = offset; (pos < end) && (pos < bytes.length); pos++) {
        // Once this call fills the window, the rest of the input is handed to the full-window
        // branch by recursion.
        if (this.newestIndex - this.oldestIndex >= this.window.length - 1) {
          writeBytes(bytes, pos, end - pos);
          return;
        }
        // Bytes are added as signed values, -128 to 127. With window 4 and input 1,2,3 the sum
        // goes 1,3,6 and weightedSum 1,4,10.
        this.sum += bytes[pos];
        this.weightedSum += this.sum;
        this.newestIndex += 1L;
        int slot = (int)(this.newestIndex & this.windowMask);
        this.window[slot] = bytes[pos];
      }
    }
    else
    {
      // Window full: drop the oldest byte for each new one
      for (int pos = offset; (pos < end) && (pos < bytes.length); pos++) {
        int slot = (int)(this.oldestIndex & this.windowMask);
        this.sum = (this.sum - this.window[slot] + bytes[pos]);
        // For windows of 65536 or more, weightedSum only accumulates and never drops old bytes.
        if (this.window.length >= 65536)
          this.weightedSum += this.sum;
        else {
          // Removes the oldest byte's weight, equal to the current byte count, then adds the new
          // sum. Window 4 holding 1,2,3,4 has sum 10 and weightedSum 20; writing 5 gives sum 14
          // and weightedSum 20 - 4*1 + 14 = 30, which equals 4*2 + 3*3 + 2*4 + 1*5.
          this.weightedSum = (this.weightedSum - (this.newestIndex - this.oldestIndex + 1L) * this.window[slot] + this.sum);
        }

        this.oldestIndex += 1L;
        this.newestIndex += 1L;
        slot = (int)(this.newestIndex & this.windowMask);
        this.window[slot] = bytes[pos];
      }
    }
  }

  public final void writeByte(byte value)
  {
    int slot;
    if (this.newestIndex - this.oldestIndex < this.window.length - 1)
    {
      this.sum += value;
      this.weightedSum += this.sum;
    }
    else {
      slot = (int)(this.oldestIndex & this.windowMask);
      this.sum = (this.sum - this.window[slot] + value);
      if (this.window.length >= 65536)
        this.weightedSum += this.sum;
      else {
        this.weightedSum = (this.weightedSum - (this.newestIndex - this.oldestIndex + 1L) * this.window[slot] + this.sum);
      }

      this.oldestIndex += 1L;
    }

    this.newestIndex += 1L;
    slot = (int)(this.newestIndex & this.windowMask);
    this.window[slot] = value;
  }

  public final boolean equals(Object other) {
    return (((RollingChecksum)other).sum == this.sum) && (((RollingChecksum)other).weightedSum == this.weightedSum);
  }
}
