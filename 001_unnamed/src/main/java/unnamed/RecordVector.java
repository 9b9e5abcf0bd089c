/*
 * Collects DigestRecord objects read from a stream until it ends, tracking the smallest sequence
 * number in lastIndex.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class RecordVector extends Vector
{
  /**
   * While still -1, the first record's sequence replaces it; sequences 7, 3, 9 leave 3.
   */
  private int lastIndex = -1;

  public RecordVector() {
    super(1024, 1024);
  }

  public final int getLastIndex() {
    return this.lastIndex; }

  public final void setLastIndex(int lastIndex) {
    this.lastIndex = lastIndex; }

  public final void readRecords(InputStream stream) throws IOException {
    DataInputStream input = new DataInputStream(stream);
    try {
      while (true) {
        DigestRecord record = DigestRecord.readFrom(input);
        add(record);

        // Keep the smallest sequence number seen
        int i = record.getSequence();
        if ((i < this.lastIndex) || (this.lastIndex == -1))
          this.lastIndex = i;
      }
    } catch (EOFException e) {
      // End of the record stream
    }
  }
}
