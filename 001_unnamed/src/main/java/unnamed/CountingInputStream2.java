package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * This class is class file for InputStream object, which allows counting number
 * of bytes that have passed through.
 * 
 * 
 */
class CountingInputStream2 extends FilterInputStream
{
	private long	bytesRead	= 0;

	public CountingInputStream2(InputStream in)
	{
		super(in);
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		int numBytesRead = super.read(b, off, len);

		if (numBytesRead != -1)
		{
			bytesRead += numBytesRead;
		}

		return numBytesRead;
	}

	public int read(byte[] b) throws IOException
	{
		return read(b, 0, b.length);
	}

	public int read() throws IOException
	{
		byte[] bs = new byte[1];
		if (read(bs) == -1)
		{
			return -1;
		}
		else
		{
			int b = bs[0];
			return (b < 0) ? b + 256 : b;
		}
	}

	public long getCount()
	{
		return bytesRead;
	}

}
