package unnamed;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output stream that reports the bytes it writes to a Throttle, which holds the
 * writing back to the configured transfer rate.
 */
class EncodingOutputStream extends FilterOutputStream
{
	private Throttle throttle;

	public EncodingOutputStream(OutputStream out, Throttle throttle)
	{
		super(out);
		this.throttle = throttle;
	}

	public void write(int b) throws IOException
	{
		out.write(b);
		throttle.setRate(1);
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
		throttle.setRate(len);
	}
}
