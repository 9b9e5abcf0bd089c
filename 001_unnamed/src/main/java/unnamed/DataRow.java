/*
 * Stores records at fixed byte offsets in a random-access file, framing each subclass payload
 * between a start marker, a flags byte and an end marker. A row must have a non-negative offset
 * from the constructor or setOffset before read or write, and both methods cast their stream
 * argument to BufferedRandomAccessFile, so any other DataInput or DataOutput fails. Subclasses
 * supply the payload through writeBody and readBody. Two rows are equal when their offsets match.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

public abstract class DataRow
implements BackupSetCopy, Serializable, DebugConfig
{
	private long offset;
	private byte flags;

	protected abstract void writeBody(DataOutput out)
	throws IOException;

	protected abstract void readBody(DataInput in)
	throws IOException;

	public DataRow()
	{
		// The default offset of -1 marks an unplaced row, so read and write throw until setOffset
		// gives it a position.
		this(-1L, (byte) 0);
	}

	public DataRow(long offset, byte flags)
	{
		this.offset = offset;
		this.flags = flags;
	}

	public final void setOffset(long offset)
	{
		this.offset = offset;
	}

	public final long getOffset()
	{
		return offset;
	}

	public final boolean isMarked()
	{
		// Bit 0 of flags is the mark bit, and the other bits are kept as read.
		return (flags & 1) != 0;
	}

	public final void markAndWrite(DataOutput out)
	throws IOException
	{
		// The mark bit is set before write so the stored flags byte already carries it.
		flags |= 1;
		write(out);
	}

	public final void write(DataOutput outParam)
	throws IOException
	{
		if (offset < 0)
		{
			throw new IOException("[AFTDataFile.Row.write] Seeking Negative Offset."+ "  Offset=0x" + Long.toHexString(offset));
		}

		BufferedRandomAccessFile out = (BufferedRandomAccessFile) outParam;

		out.seek(offset);

		// start-of-row marker
		out.writeByte(85);
		out.writeByte(flags);

		// write the payload
		writeBody(out);

		// end-of-row marker
		out.writeByte(-86);
	}

	public final void read(DataInput inParam)
	throws IOException
	{
		if (offset < 0)
		{
			throw new IOException("[AFTDataFile.Row.read] Seeking Negative Offset."+ "  Offset=0x" + Long.toHexString(offset));
		}

		BufferedRandomAccessFile in = (BufferedRandomAccessFile) inParam;

		in.seek(offset);

		if (85 != in.readByte())
		{
			// readByte has already moved past the bad byte, so one is subtracted to report where
			// that byte sits.
			long badOffset = in.getFilePointer() - 1;
			String msg = "[AFTDataFile.Row.read] START_OF_ROW not found. Offset=0x" + Long.toHexString(badOffset);

			throw new IOException(msg);
		}

		// The stored flags replace the in-memory ones, so a row read from a marked slot reports
		// isMarked as true.
		flags = in.readByte();
		readBody(in);

		if (-86 != in.readByte())
		{
			long badOffset = in.getFilePointer() - 1;
			String msg = "[AFTDataFile.Row.read] END_OF_ROW not found. Offset=0x" + Long.toHexString(badOffset);

			throw new IOException(msg);
		}
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof DataRow))
		{
			return false;
		}

		return this.offset == ((DataRow) o).offset;
	}


	public abstract BackupSetCopy newInstance();
}
