package unnamed;

import java.io.IOException;

/** A table of integer values which can be referenced through an index */
class IntTable {
	private int[] values;
	private final AftIndexFile owner;

	/** Creates a new instance of IntTable */
	public IntTable(AftIndexFile index) {
		owner = index;
		values = new int[524288];
		for (int i = 0; i < values.length; i++)
			values[i] = 0;
	}

	/**
	 * Sets the value held at the specified index in the table
	 * @param index int
	 * @param value int
	 */
	public final void setAt(int index, int value) {
		values[index] = value;
	}

	/**
	 * Returns the value held at the specified index in the table
	 * @param index int
	 * @return int
	 */
	public final int getAt(int index) {
		return values[index];
	}

	/**
	 * Writes the IntTable to the specified BufferedRandomAccessFile
	 * @param braf BufferedRandomAccessFile
	 */
	private final void writeValues(BufferedRandomAccessFile braf) throws IOException {
		braf.seek(16);
		for (int i = 0; i < values.length; i++)
			braf.writeInt(values[i]);
	}

	/**
	 * Writes the contents of the IntTable to a file
	 * @param values IntTable
	 * @param dataOutputStream BufferedRandomAccessFile
	 */
	final static void writeTable(IntTable values, BufferedRandomAccessFile dataOutputStream) throws IOException {
		values.writeValues(dataOutputStream);
	}
}
