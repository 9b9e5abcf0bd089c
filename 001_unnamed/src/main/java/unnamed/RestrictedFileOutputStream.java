/*
 * An OutputStream that writes a file through native WindowsUtil calls on Windows other than 9x,
 * and through a plain FileOutputStream elsewhere. The class-wide WindowsUtil is created once with
 * the restore privilege enabled. Each constructor opens the file, and writes and close then go to
 * the native handle or to the stream, depending on whether that WindowsUtil is still set.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class RestrictedFileOutputStream extends OutputStream
{
	private FileOutputStream fileStream = null;

	private long handle;

	private int savedAttributes = -1;

	/**
	 * Shared by all instances; null means writes use FileOutputStream.
	 */
	private static WindowsUtil windowsUtil;

	private String filePath;

	static
	{
		windowsUtil = null;

		if (SystemInfo.isWindows && !SystemInfo.isWindows9x)
		{
			windowsUtil = new WindowsUtil();
			windowsUtil.enableRestorePrivilege();
		}
	}

	public RestrictedFileOutputStream(String path) throws IOException
	{
		// Uses the attribute value 128, the same value the retry path sets on a read-only file.
		this(path, 128);
	}

	public RestrictedFileOutputStream(String path, int fileAttributes) throws IOException
	{
		this.filePath = path;
		if (windowsUtil != null)
		{
			try
			{
				handle = windowsUtil.createFile(path, fileAttributes);
			}
			catch (IOException ioe)
			{
				// a read-only file gets its attributes reset and is opened again
				if ((windowsUtil.getFileAttr(path) & 1) != 0)
				{
					windowsUtil.setFileAttr(path, 128);
					handle = windowsUtil.createNormalFile(path);
				}
				else
					throw ioe;
			}
			catch (UnsatisfiedLinkError mue)
			{
				// If the native library cannot be linked, the static field is cleared, so this
				// stream and all later ones use FileOutputStream.
				windowsUtil = null;
				fileStream = new FileOutputStream(path);
			}
		}
		else
		{
			fileStream = new FileOutputStream(path);
		}
	}

	public final void write(int b) throws IOException
	{
		// A single byte is wrapped in a one-element array, so only the three-argument write
		// touches the backend.
		byte[] by = new byte[1];
		by[0] = (byte) b;
		write(by);
	}

	public final void write(byte[] b) throws IOException
	{
		write(b, 0, b.length);
	}

	public final void write(byte[] b, int off, int len) throws IOException
	{
		// The static field is checked on every call to choose the native handle or the stream.
		if (windowsUtil != null)
        {
			windowsUtil.write(handle, b, off, len);
        }
		else
			fileStream.write(b, off, len);
	}

	public final void close() throws IOException
	{
		if (windowsUtil != null)
		{
			windowsUtil.closeFile(handle);
			if (savedAttributes != -1) windowsUtil.setFileAttr(filePath, savedAttributes);
		}
		else
			fileStream.close();
	}

}
