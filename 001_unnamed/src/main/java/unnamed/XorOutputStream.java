package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * <p>Description: applies a rolling XOR to the bytes before writing them</p>
 */
public class XorOutputStream extends FilterOutputStream {

  private byte xorKey = (byte) 0xAA;

  public XorOutputStream(OutputStream out)
  {
    super(out);
  }

  /**
   * write the byte to stream
   * @param b byte
   * @throws IOException
   */
  public final void write(int b) throws IOException  {
    byte[] b1 = new byte[1];
    b1[0] = (byte) b;
    write(b1);
  }

  /**
   * write the byte to stream
   * @param b byte
   * @throws IOException
   */
  public final void write(byte[] b) throws IOException  {
    write(b, 0, b.length);
  }

  /**
   * write the byte to stream
   * @param b byte
   * @param off offset
   * @param len lenth
   * @throws IOException
   */
  public final void write(byte[] b, int off, int len) throws IOException  {
    byte[] b1 = new byte[len];
    System.arraycopy(b, off, b1, 0, len);
    xorBytes(b1, 0, len);
    out.write(b1, 0, len);
  }

  /**
   * xor the byte
   * @param b byte
   * @param off offset
   * @param l lenth
   */
  private final void xorBytes(byte [] b, int off, int l) {
    for(int i = off; (b != null) && (i < l) && (i < b.length); i++) {
      b[i] ^= xorKey;
      xorKey += 1;
    }
  }
}
