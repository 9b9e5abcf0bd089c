package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Logs access to the underline random access file
 *
 *
 * @see FileSystem
 */
public class LoggedRandomAccessFile
extends RandomAccessFile
implements LfsDebugFlags
{
	private static File tempLogFile;

	private RandomAccessFile delegate = null;
	private BufferedRandomAccessFile logSink;
	private boolean closed = false;
	private FileSystem logger;
	private String path;

	static
	{
		File tempRoot = null;
		String lfsTempdir = System.getProperty("java.io.tmpdir");
		if ((lfsTempdir != null) && (!"".equals(lfsTempdir)))
			tempRoot = new File(lfsTempdir);
		else
		{
			lfsTempdir = System.getProperty("catalina.base");
			if ((lfsTempdir != null) && (!"".equals(lfsTempdir)))
				tempRoot = new File(lfsTempdir, "temp");
			else
			{
				lfsTempdir = System.getProperty("catalina.home");
				if ((lfsTempdir != null) && (!"".equals(lfsTempdir)))
					tempRoot = new File(lfsTempdir, "temp");
				else
				{
					lfsTempdir = System.getProperty("user.home");
					tempRoot = new File(lfsTempdir, "temp");
				}
			}
		}
		tempLogFile = new File(tempRoot, "LFRAS.log");
		createLogFileIfMissing();
	}


	/**
    Create a new LoggedRandomAccessFile for the given file path, with the specified mode and logging to the given
    log sink.  If the supplied log sink is null, file access is also forwarded to a delegate file opened on the
    given path.
	 */
	LoggedRandomAccessFile(FileSystem logger, String path, String mode, BufferedRandomAccessFile logSink) throws FileNotFoundException
	{
		super(LoggedRandomAccessFile.tempLogFile.getPath(), "r");
		this.logger = logger;
		this.path = path;
		this.logSink = logSink;
		if (logSink == null)
			this.delegate = new RandomAccessFile(path, mode);
	}

	@Override
	public final void seek(long pos) throws IOException
	{
		// forward the seek to the delegate file, if any
		if( this.delegate != null)
		{
			this.delegate.seek(pos);
		}

		// log the seek position if the logger is busy
		if (this.logger.isBusy())
		{
			this.logger.logSeek(this.path, pos);
		}
	}

	@Override
	public final void write(int b) throws IOException
	{
		// convert to an array style write request for the delegate implementation
		byte[] bytes = new byte[1];
		bytes[0] = (byte) b;
		this.write(bytes, 0, bytes.length);
	}

	@Override
	public final void write(byte[] b) throws IOException
	{
		// convert to an array style write request for the delegate implementation
		this.write(b, 0, b.length);
	}

	@Override
	public final void write(byte[] b, int off, int len) throws IOException
	{
		// only whole blocks may be written
		if( len != 1536)
			throw new IOException("[LoggedFileRandomAccessFile.write] Must write 1536 bytes to '" + this.path + "'");

		if( this.delegate != null )
		{
			this.delegate.write(b, off, len);
		}

		// copy the data and log the write but only if the logger is busy
		if (this.logger.isBusy())
		{
			byte[] bytes = new byte[len];
			System.arraycopy(b, off, bytes, 0, len);
			this.logger.copyFrom(this.logSink, this.path, bytes, 0, len);
		}
	}

	@Override
	public final void close() throws IOException
	{
		if (this.closed)
			// trivial case
			return;

		long lastModifiedTime = 0;
		long length = 0;
		lastModifiedTime = System.currentTimeMillis();

		try
		{
			// close the delegate file, if any
			if( this.delegate != null )
			{
				this.delegate.close();
				if (this.logger.isBusy())
				{
					lastModifiedTime = new java.io.File(this.path).lastModified();
				}
			}
		}
		finally
		{
			// log the result
			this.logger.writeRecord(this.path, lastModifiedTime, LogFile.MODE_WRITE, length, this.logSink);

			// finally tell the super class to close the log file
			super.close();
			this.closed = true;
		}
	}

	/**
    Create the log file if it does not exist
	 */
	private final static void createLogFileIfMissing()
	{
		try
		{
			// attempt to create the temp log file directory
			File parentFile = LoggedRandomAccessFile.tempLogFile.getParentFile();
			if ((parentFile != null) && (!parentFile.exists()))
			{
				parentFile.mkdirs();
			}

			if (!LoggedRandomAccessFile.tempLogFile.exists())
			{
				LoggedRandomAccessFile.tempLogFile.createNewFile();
			}
		}
		catch (java.io.IOException e)
		{
			if (LfsDebugFlags.lfsDebug)
				e.printStackTrace();
		}
	}
}
