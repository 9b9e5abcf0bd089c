/*
 * GZIPInputStream whose bulk read returns -1, as at end of stream, instead of throwing for that
 * one trailer failure.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/********************************************************************
 * Treats a corrupt GZIP trailer as the end of the stream.
 *******************************************************************/

public class TolerantGZIPInputStream extends GZIPInputStream
{
	public TolerantGZIPInputStream(InputStream in) throws IOException {
		super(in);
	}

	public final int read(byte[] buf, int off, int len) throws IOException {
		try
		{
			return super.read(buf, off, len);
		}
		catch (IOException e)
		{
			// Matching uses the exact message text; any other IOException is rethrown unchanged.
			if ("Corrupt GZIP trailer".equals(e.getMessage()))
			{
				return -1;
			}
			throw e;
		}
	}
}
