/*
 * Declares a byte stream that reads into buffers and reports its count, position, length and
 * progress.
 */
package unnamed;

import java.io.IOException;

public interface TransferStream {  int readInto(byte[] buffer, int offset, int length) throws IOException;

  void close() throws IOException;

  long getCount();

  int read(byte[] buf) throws IOException;

  float getProgress();

  long getPosition();

  long getLength();
}
