/*
 * Represents a delta unit that carries a block of bytes tied to an offset and length, and turns it
 * into and out of a binary stream. On the stream it is a type byte 1, the offset, the length, then
 * the data bytes. readFields always loads the block, while readOrSkip loads it only when it would
 * reach past a given size and otherwise skips it.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.text.MessageFormat;

public class AppendDeltaUnit extends DeltaUnit 
{
    private long   offset;
    private long   length;
    private byte[] data;
    private int    dataOffset;
    private int    dataLength;

    public AppendDeltaUnit()
    {
    }

    public AppendDeltaUnit(long offset, long length, byte[] data)
    {
        this(offset, length, data, 0, data.length);
    }

    public AppendDeltaUnit(long offset, long length, byte[] data, int dataOffset, int dataLength)
    {
        this.offset = offset;
        this.length = length;
        this.data = data;
        this.dataOffset = dataOffset;
        this.dataLength = dataLength;
    }

    public final int getType()
    {
        return 1;
    }

    public final long getDataSize()
    {
        return length;
    }
  
    public final byte[] getData()
    {
        return data;
    }
    
    public final void write(DataOutput out)
        throws IOException
    {
        // The leading byte equals getType(); both readFields and readOrSkip begin after it, with
        // the offset.
        out.writeByte(1);
        out.writeLong(offset);
        out.writeLong(length);
        if (data != null)
        {
            // Only the slice from dataOffset of dataLength bytes is written, while the readers
            // consume exactly length bytes, so the two must agree.
            out.write(data, dataOffset, dataLength);
        }
    }

    protected final void readFields(DataInput in)
        throws IOException
    {
        offset = in.readLong();
        length = in.readLong();
        data = new byte[(int) length];
        in.readFully(data);
        dataOffset = 0;
        dataLength = data.length;
    }
    
    protected final boolean readOrSkip(DataInput in, long offset, long size)
        throws IOException
    {
        this.offset = in.readLong();
        this.length = in.readLong();
        // The parameter offset shadows the field here. With offset 100, length 50 and size 120,
        // 150 exceeds 120, so the bytes are read and applied is false; with size 200 they are
        // skipped and applied is true.
        if (offset + this.length > size)
        {
            data = new byte[(int) length];
            in.readFully(data);
            dataOffset = 0;
            dataLength = data.length;
            applied = false;
            return true;
        }
        else
        {
            applied = true;
            in.skipBytes((int) length);
            return false;
        }
    }

    public final String toString()
    {
        final String TYPE_APPEND = "[DeltaUnit.Append][New] Offset=0x{0}, Length=0x{1}";
        return MessageFormat.format(TYPE_APPEND, new Object[] { Long.toHexString(offset), Long.toHexString(length) });
    }

}
