/*
 * Builds a read pipeline over a file or stream: a 32 KB buffer, then GzipReadInputStream, which
 * compresses the source into gzip form, then the cipher, then a CRC32 over the encrypted output.
 * Callers pull bytes through read or readInto and can query three counters: source bytes consumed,
 * output bytes delivered, and the CRC32 of the delivered bytes.
 */
package unnamed;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * Reads a stream through gzip compression, a cipher and a CRC32 check,
 * and provides the read position and progress.
 */
public class ChecksumCipherInputStream
  implements TransferStream
{



  private long expectedLength = 0;
  private long bytesRead = 0;

  private GzipReadInputStream gzipStream;
  private CipherInputStream cipherStream;
  private CheckedInputStream checkedStream;

  private long lastChecksum = -1;




  public ChecksumCipherInputStream(String fileName, Cipher cipher, long expectedLength)
    throws FileNotFoundException
  {
    this(new BackupFileInputStream(fileName), cipher, expectedLength);
  }




  public ChecksumCipherInputStream(InputStream in, Cipher cipher, long expectedLength) {

    try {
      BufferedInputStream bis = new BufferedInputStream(in, 32768);
      gzipStream = new GzipReadInputStream(bis, new CRC32());
      cipherStream = new CipherInputStream(gzipStream, cipher);
      checkedStream = new CheckedInputStream(cipherStream, new CRC32());
      this.expectedLength = expectedLength;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
  }




  public final int readInto(byte[] b, int off, int len)
    throws IOException
  {
    
    // count is output bytes after encryption, so bytesRead tracks the position in the produced
    // stream, not in the source.
    int count = checkedStream.read(b, off, len);
    if (count != -1) {
      bytesRead += count;
    }
    return count;

  }




  public final int read(byte[] b)
    throws IOException
  {
    
    return readInto(b, 0, b.length);

  }




  public final long getLength() {

    // Returns the running CRC32 of all bytes delivered so far, not a size.
    return checkedStream.getChecksum().getValue();

  }


  


  public final void close()
    throws IOException
  {
    
    checkedStream.close();
    
  }




  public final float getProgress() {

    // A zero expected length counts as complete; otherwise 500 of 1000 source bytes consumed gives
    // 0.5.
    if (expectedLength == 0) { return 1; }
    return (gzipStream.getBytesRead() / (float) expectedLength);

  }




  public final long getPosition() {

    return bytesRead;

  }


  public final long getCount() {

    return gzipStream.getBytesRead();

  }




} // class
