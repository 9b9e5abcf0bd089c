package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that reports the bytes it reads to a Throttle, which holds the
 * reading back to the configured transfer rate.
 */
class CountingInputStream extends FilterInputStream
{
	private Throttle throttle;

	public CountingInputStream(InputStream in, Throttle throttle)
	{
		super(in);
		this.throttle = throttle;
	}

	public int read() throws IOException
	{
		int b = in.read();
		if (b != -1)
			throttle.setRate(1);
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = in.read(b, off, len);
		if (n > 0)
			throttle.setRate(n);
		return n;
	}
}
