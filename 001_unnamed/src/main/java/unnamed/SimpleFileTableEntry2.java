package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A record entry holding an id and a name.
 * @see Record 
 */
public class SimpleFileTableEntry2 extends Record {

	/**
	 * The file name 
	 */
	private String name;

	public SimpleFileTableEntry2() {
		super("SIMPLE_FILE_TABLE_ENTY_NOT_INIT");
		this.name = "SIMPLE_FILE_TABLE_ENTY_NOT_INIT";
	}

	public SimpleFileTableEntry2(String id, String name) {
		super(id);
		this.name = name;
	}
	
	/**
	 * @see java.io.DataOutput#writeUTF(String)
	 */
	public final void writeExtra(DataOutput out) throws IOException {
		out.writeUTF(this.name);
	}

	/**
	 * @see java.io.DataInput#readUTF()
	 */
	public final void readExtra(DataInput in) throws IOException {
		this.name = in.readUTF();
	}

	/**
	 * @return {@link #name}
	 */
	public final String toString() {
		return this.name;
	}

	public final BackupSetCopy newInstance() {
		return new SimpleFileTableEntry2();
	}
	
}
