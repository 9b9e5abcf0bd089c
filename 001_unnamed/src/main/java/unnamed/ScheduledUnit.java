/*
 * A LogEntry record of type 23 that adds an offset, a flags byte and an expiry after the base
 * fields, written and read back in that order. Decoding asks owner, when one is set, to release
 * and evict the described name at offset, and always yields null.
 */
package unnamed;

import java.io.IOException;

class ScheduledUnit extends LogEntry
{
    long offset;
    byte flags;
    long expiry;

    public ScheduledUnit(long now, long bodySize, String name)
    {
        // The short form defaults offset and expiry to 0 and flags to LogFile.MODE_READ.
        this(now, bodySize, name, 0, LogFile.MODE_READ, 0);
    }

    public ScheduledUnit(long now, long bodySize, String name, long offset, byte flags, long expiry)
    {
        super(now, bodySize, name);
        this.offset = offset;
        this.flags = flags;
        this.expiry = expiry;
    }

    final byte getType()
    {
        return 23;
    }

    final int getLength()
    {
        // Adds 17 bytes: 8 for offset, 1 for flags and 8 for expiry, matching what writeTo
        // appends.
        return super.getLength() + 8 + 1 + 8;
    }

    final Object decode(Object holder)
        throws IOException
    {
        String name = owner == null ? getText() : owner.describe(getText());
        if (owner != null)
            owner.releaseAndEvict(name, offset);

        return null;
    }

    final void writeTo(BufferedRandomAccessFile raf)
        throws IOException
    {
        super.writeTo(raf);
        raf.writeLong(offset);
        raf.writeByte(flags);
        raf.writeLong(expiry);
    }

    /**
     * Reads the three fields in exactly the order writeTo writes them; any change to one must be
     * mirrored in the other and in getLength.
     */
    protected final void readBody(BufferedRandomAccessFile raf)
        throws IOException
    {
        offset = raf.readLong();
        flags = raf.readByte();
        expiry = raf.readLong();
    }
}
