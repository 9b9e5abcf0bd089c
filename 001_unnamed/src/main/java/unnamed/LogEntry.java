/*
 * Base type for redo-log records. Every record begins with the same header: a 0x55 marker, a type
 * byte, the timestamp, the transaction number, and the text written with writeUTF. A subclass then
 * reads its own body through readBody. parse reads one record from the current file position,
 * picks the subclass from the type byte, and returns null when the marker byte is 0xff. Every
 * parse error reaches the caller unchanged, through the undeclared rethrow.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class LogEntry
{
    abstract byte getType();

    abstract Object decode(Object key) throws IOException;
    abstract void readBody(BufferedRandomAccessFile raf) throws IOException;

    private long logTime;
    private long logTransaction;

    private String text;

    /**
     * Stays null until setOwner is called. Subclasses reach their RedoManager through this field.
     */
    protected RedoManager owner = null;

    final void setOwner(RedoManager owner)
    {
        this.owner = owner;
    }

    final String getText()
    {
        return this.text;
    }

    /**
     * The constant 20 covers the header bytes before the text: marker 1, type 1, two longs of 8,
     * and the two-byte length prefix that writeUTF writes in DataOutput form. For the text "abc"
     * the result is 20 + 3 = 23.
     */
    int getLength()
    {
        try
        {
            return (20 + this.text.getBytes("UTF8").length);
        }
        catch (UnsupportedEncodingException e) {}

        // If 'UTF8' is not supported, use the platform default encoding.
        return (20 + this.text.getBytes().length);
    }

    LogEntry(long timestamp, long transaction, String text)
    {
        this.logTime = timestamp;
        this.logTransaction = transaction;
        this.text = text;
    }

    void writeTo(BufferedRandomAccessFile writer) throws IOException
    {
        writer.writeByte((byte) 0x55); // Start Of Row = 'U' character.

        writer.writeByte(getType());
        writer.writeLong(this.logTime);
        writer.writeLong(this.logTransaction);
        writer.writeUTF(this.text);
    }

    static final LogEntry parse(String headerString, BufferedRandomAccessFile reader)
    {
        // LogEntry's serialized form contains the following:
        // - start of row byte (0x55).
        // - LogEntry type byte.
        // - 'long' timestamp field.
        // - 'long' transaction field.
        // - UTF text field.
        try
        {
            // The offset is taken before the marker is read, so error messages point at the start
            // of the bad record.
            long offset = reader.getFilePointer();
            byte start = reader.readByte(); // Start of Entry as 0x55.
            if (start == (byte) 0xff) return null; // EOF.
            // Any marker other than 0x55 or 0xff means the reader is not at a record boundary.
            // Parsing then stops with an error that names the path and the offset.
            if (start != (byte) 0x55)
            {
                throw new AppIOException("[LogFile.parse] START_OF_ROW not found." +
                                                    " Path='" + headerString + "'" +
                                                    " Offset=0x" + Long.toHexString(offset));
            }
            byte type = reader.readByte();
            long timestamp = reader.readLong();
            long transaction = reader.readLong();
            String text = reader.readUTF();

            LogEntry entry = null;
            // The type byte picks the subclass: type 25, for example, yields a DirectoryNode. A
            // value with no branch, such as 6, throws an error that gives its hex form (0x6) and
            // the record offset.
            if (type == 1)
            {
                entry = new WriteBytesEntry(timestamp, transaction, text);
            }
            else if (type == 2)
            {
                entry = new DeleteFileTask(timestamp, transaction, text);
            }
            else if (type == 3)
            {
                entry = new RenameFileEntry(timestamp, transaction, text);
            }
            else if (type == 4)
            {
                entry = new FileTimestampEntry(timestamp, transaction, text);
            }
            else if (type == 5)
            {
                entry = new TimestampedRecord(timestamp, transaction, text);
            }
            else if (type == 20)
            {
                entry = new FileOutputOption(timestamp, transaction, text);
            }
            else if (type == 21)
            {
                entry = new AppendFileRecord(timestamp, transaction, text);
            }
            else if (type == 22)
            {
                entry = new TextFileRecord(timestamp, transaction, text);
            }
            else if (type == 23)
            {
                entry = new ScheduledUnit(timestamp, transaction, text);
            }
            else if (type == 24)
            {
                entry = new DirectoryItem(timestamp, transaction, text);
            }
            else if (type == 25)
            {
                entry = new DirectoryNode(timestamp, transaction, text);
            }
            else throw new AppIOException("[LogEntry.parse] Unknown log entry type (0x" + Integer.toHexString((int) type) + ")" +
                                                   " Path=" + headerString + " EntryOffset=0x" + Long.toHexString(offset));

            // The header fields are read first, then the chosen subclass reads its own fields,
            // which follow the text.
            entry.readBody(reader);
            return entry;
        }
        catch (Throwable t)
        {
            // Every failure, the AppIOException above or an IOException from reading, leaves here
            // as the original object, not wrapped.
            throw rethrow(t);
        }
    }

    // Passes any exception on to the caller without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // The unchecked cast to T lets a checked exception be thrown without a throws clause. The
        // RuntimeException return type lets callers write "throw rethrow(t)", so the compiler sees
        // that the branch ends.
        throw (T) thrown;
    }
}
