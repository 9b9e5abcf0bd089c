/*
 * Delta unit of type 0 that carries no payload: its data size is 0, it writes just the type byte
 * and reads nothing back.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class OpenDeltaUnit extends DeltaUnit
{
	public final int getType()
	{
		return 0;
	}

	public final long getDataSize()
	{
		return 0;
	}

	public final void write(DataOutput output) throws IOException
	{
		output.writeByte(0);
	}

	protected final void readFields(DataInput dataInput)
	{
		// do nothing
	}

	public final String toString()
	{
		String reportText = "[DeltaUnit.Open]";
		return reportText;
	}
}
