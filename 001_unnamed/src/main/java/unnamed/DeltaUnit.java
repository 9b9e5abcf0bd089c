/*
 * Reads one delta unit from a random-access file: a type byte picks the subclass, the subclass
 * reads its own fields, and the unit records the file offset where it started. Subclasses supply
 * the type code, the data size and the serialisation through write and readFields. read always
 * reads the whole unit. readUnit lets callers skip append data, and for types 0 and 3 it consumes
 * only the type byte. Any IOException is rethrown as a DeltaException that keeps the original
 * message.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public abstract class DeltaUnit
    implements DeltaConstants
{

    /**
     * File offset of the unit's type byte. It stays 0 until read or readUnit sets it.
     */
    protected long position = 0L;

	/**
	 * Starts false and is exposed through isApplied; this class never sets it.
	 */
	protected boolean applied = false;

    public DeltaUnit()
    {
    }

    public abstract int getType();

    public abstract long getDataSize();

    public abstract void write(DataOutput dataoutput)
        throws IOException;

    protected abstract void readFields(DataInput datainput)
        throws IOException;

    public static final DeltaUnit read(BufferedRandomAccessFile raf)
        throws DeltaException
    {
        // Captured before the type byte is consumed, so the position points at the start of the
        // unit. For example, a unit whose type byte sits at offset 40 reports position 40.
        long defPosition = raf.getFilePointer();
        try
        {
            // readByte is signed, so any byte outside 0 to 3, negative values included, falls
            // through to the invalid-type exception.
            int objType = raf.readByte();
            DeltaUnit op;

            if (objType == 0)
            {
                op = new OpenDeltaUnit();
            }
            else if (objType == 1)
            {
                op = new AppendDeltaUnit();				
            }
            else if (objType == 2)
            {
				op = new DeltaUseUnit();
            }
            else if (objType == 3)
            {
				op = new CloseDeltaUnit();
            }
			else
            {
                throw new DeltaException("[DeltaUnit.read][DeltaExpt] Invalid delta unit type");
            }

            // The subclass consumes the rest of the unit, leaving the file pointer at the next
            // unit.
            op.readFields(raf);
            op.position = defPosition;
            return op;
        }
        catch (IOException ioe)
        {
            throw new DeltaException("[DeltaUnit.read][IOException] " + ioe.getMessage());
        }
    }


    public static final DeltaUnit readUnit(BufferedRandomAccessFile raf, long skipsize, long skipsize2)
        throws DeltaException
    {
		// The start offset is taken before the type byte, as in read.
		long pos = raf.getFilePointer();
        try
        {
            int l = raf.readByte();
            DeltaUnit op;

            // Types 0 and 3 get no readFields call here, so only their type byte is consumed.
            if (l == 0)
            {
                op = new OpenDeltaUnit();
            }
            else if (l == 3)
            {
                op = new CloseDeltaUnit();
            }
            else if (l == 1)
            {
                op = new AppendDeltaUnit();				
                ((AppendDeltaUnit)op).readOrSkip(raf, skipsize, skipsize2);
            }
            else if (l == 2)
            {
                op = new DeltaUseUnit();
                op.readFields(raf);
            }
            else
			{
                throw new DeltaException("[DeltaUnit.readUnit][DeltaExpt] Invalid delta unit type");
			}

            op.position = pos;
            return op;
        }
        catch (IOException ioe)
        {
            throw new DeltaException("[DeltaUnit.readUnit][IOException] " + ioe.getMessage());
        }
    }

    public final boolean isApplied()
    {
        return applied;
    }

    public final long getPosition()
    {
        return position;
    }

}
