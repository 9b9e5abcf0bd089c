package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 
 <code>XorInputStream</code> is the same as <code>FilterInputStream</code>
 except that it XOR the data read from stream.
 */
public class XorInputStream extends FilterInputStream
{
	/** the xor byte used. This value will increment after each one-byte read. */
	private byte xorKey = (byte) 0xAA;// initial value is 170

	/**
	 * Constructor.
	 * 
	 */
	public XorInputStream(InputStream in)
	{
		super(in);
	}

	/**
	 * Reads the next byte of data from this input stream.
	 */
	public final int read() throws IOException
	{
		byte[] b = new byte[1];
		if (read(b) == -1)
		{
			return -1;
		}
		return b[0] & 0xFF;
	}

	/**
	 * Reads some number of bytes from the input stream and stores them into the buffer array <code>b</code>.
	 */
	public final int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}

	/**
	 * Reads up to <code>len</code> bytes of data from the input stream into an array of bytes.
	 */
	public final int read(byte[] b, int off, int len) throws IOException
	{
		int byteRead = super.read(b, off, len);
		xorBytes(b, off, byteRead);
		return byteRead;
	}

	/**
	 * Private method xor the encrypted byte array.
	 */
	private final void xorBytes(byte[] byteArray, int off, int byteRead)
	{
		for (int i = off; byteArray != null && i < off + byteRead && i < byteArray.length; i++)
		{
			byteArray[i] = (byte) (byteArray[i] ^ this.xorKey);
			this.xorKey++;
		}
	}
}
