/*
 * Reads data from a file or stream through a 32768-byte buffer, a GzipReadInputStream and a CRC32
 * CheckedInputStream, so every byte handed to callers updates both a running count and a checksum.
 * Progress compares the GzipReadInputStream's own byte count with the size given at construction,
 * and close starts at the outer checksum stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

public class CheckedCountingInputStream
  implements TransferStream
{
  /**
   * Used only as the progress denominator; zero makes getProgress report complete.
   */
  private long expectedSize = 0L;
  private long bytesRead = 0L;
  private GzipReadInputStream sourceStream;
  private CheckedInputStream checksumStream;

  public CheckedCountingInputStream(String path, long expectedSize)
    throws FileNotFoundException
  {
    this(new BackupFileInputStream(path), expectedSize);
  }

  public CheckedCountingInputStream(InputStream in, long expectedSize)
  {
    BufferedInputStream buffered = new BufferedInputStream(in, 32768);

    // Order matters: the checksum wraps the source stream, so the CRC covers the bytes the
    // GzipReadInputStream returns rather than the raw buffered input.
    this.sourceStream = new GzipReadInputStream(buffered);
    this.checksumStream = new CheckedInputStream(this.sourceStream, new CRC32());
    this.expectedSize = expectedSize;
  }

  public final int readInto(byte[] buffer, int offset, int length) throws IOException {
    int count = this.checksumStream.read(buffer, offset, length);
    // End of stream (-1) leaves the count unchanged, so repeated reads past the end do not lower
    // it.
    if (count != -1) {
      this.bytesRead += count;
    }
    return count;
  }

  public final int read(byte[] buffer)
    throws IOException
  {
    return readInto(buffer, 0, buffer.length);
  }

  // Returns the CRC32 of the data read so far
  public final long getLength()
  {
    return this.checksumStream.getChecksum().getValue(); } 
  public final void close() throws IOException {
    this.checksumStream.close();
  }

  public final float getProgress()
  {
    if (this.expectedSize == 0L)
      return 1.0F;
    // Uses the source stream's count, not bytesRead; for example 500 bytes of an expected 2000
    // gives 0.25.
    return (float)this.sourceStream.getBytesRead() / (float)this.expectedSize;
  }

  public final long getPosition() {
    return this.bytesRead;
  }
  public final long getCount() {
    return this.sourceStream.getBytesRead();
  }
}
