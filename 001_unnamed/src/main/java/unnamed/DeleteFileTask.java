/*
 * Log entry that, when replayed through decode, deletes the file at its recorded path, first
 * closing and removing any entry the owner holds for that path. The entry writes nothing beyond
 * the base fields and reads no body.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * This class represents the DeleteFile task entry.
 * 
 */
class DeleteFileTask extends LogEntry
{
	public DeleteFileTask(long sno, long time, String absolutePath)
	{
		super(sno, time, absolutePath);
	}

	byte getType()
	{
		return 2;
	}

	Object decode(Object obj) throws IOException
	{
		String localPath = owner == null ? getText() : owner.describe(getText());

		if (owner != null && owner.get(localPath) != null)
			owner.closeAndRemove(localPath);

		new File(localPath).delete();

		return null;
	}

	void writeTo(BufferedRandomAccessFile br) throws IOException
	{
		super.writeTo(br);
	}

	protected void readBody(BufferedRandomAccessFile br)
	{
	}
}
