/*
 * Reads a file through a 32 KiB buffer while computing a CRC32 over every byte that passes, and
 * counts bytes read so progress can be reported against a size the caller supplies. Every read
 * goes through readInto, which updates the count that getProgress, getPosition and getCount
 * report, while getLength returns the running CRC32 value.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;

/**
 * This class is a wrapper of CheckInputStream. It provides the progress of the reading.
 * 
 * 
 */
public class ChecksumInputStream implements TransferStream
{
	private long bytesRead = 0;
	private long expectedSize = 0;
	private CheckedInputStream checksumStream;

	public ChecksumInputStream(String filePath, long expectedSize) throws FileNotFoundException
	{
		BackupFileInputStream in = new BackupFileInputStream(filePath);
		BufferedInputStream bufin = new BufferedInputStream(in, 32768);
		this.checksumStream = new CheckedInputStream(bufin, new CRC32());
		this.expectedSize = expectedSize;
	}

	public int readInto(byte[] b, int off, int len) throws IOException
	{
		int numBytesRead = checksumStream.read(b, off, len);
		// End of stream returns -1, which must not be added to the byte count.
		if (numBytesRead != -1)
		{
			bytesRead += numBytesRead;
		}
		return numBytesRead;
	}

	public int read(byte[] b) throws IOException
	{
		return readInto(b, 0, b.length);
	}

	public long getLength()
	{
		return checksumStream.getChecksum().getValue();
	}

	public void close() throws IOException
	{
		checksumStream.close();
	}

	public float getProgress()
	{
		// A zero expected size reports complete instead of dividing by zero; otherwise 512 of 2048
		// bytes gives 0.25, and reading past the expected size gives a value above 1.
		if (expectedSize == 0)
		{
			return 1.0f;
		}
		else
		{
			return ((float) bytesRead) / expectedSize;
		}
	}

	public long getPosition()
	{
		return bytesRead;
	}

	public long getCount()
	{
		return bytesRead;
	}
}
