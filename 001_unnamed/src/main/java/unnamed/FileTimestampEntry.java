package unnamed;

import java.io.File;
import java.io.IOException;

/** A record of a log file entry */
class FileTimestampEntry extends LogEntry {
	long modified;

	/**
	 * Creates a new instance of FileTimestampEntry
	 * @param time long
	 * @param size long
	 * @param path String
	 */
	public FileTimestampEntry(long time, long size, String path) {
		this(time, size, path, 0);
	}

	/**
	 * Creates a new instance of FileTimestampEntry
	 * @param time long
	 * @param size long
	 * @param path String
	 * @param lastModified long
	 */
	public FileTimestampEntry(long time, long size, String path, long lastModified) {
		super(time, size, path);
		this.modified = lastModified;
	}

	/**
	 * Returns the length of the entry
	 * @return int
	 */
	final int getLength() {
		// The 8 counts the long that writeTo appends after the base fields.
		return super.getLength() + 8;
	}

	/**
	 * Returns the type of the entry
	 * @return byte
	 */
	final byte getType() {
		return 4;
	}

	/**
	 * Applies the modification time to the file or to its cached holder
	 * @return Object
	 */
	final Object decode(Object data) throws IOException {
		// When the path is held by owner, the time is handed to releaseAndEvict instead of being
		// set on the file directly.
		String filePath = owner == null ? getText() : owner.describe(getText());

		// Update the lastModified
		if (owner == null || owner.get(filePath) == null) {
			File file = new File(filePath);
			file.setLastModified(modified);
		} else
			owner.releaseAndEvict(filePath, modified);

		return null;
	}

	/**
	 * Writes the data for a specific subclass of LogEntry to the BufferedRandomAccessFile
	 * @param braf BufferedRandomAccessFile
	 */
	public final void writeTo(BufferedRandomAccessFile braf) throws IOException {
		super.writeTo(braf);
		// Must stay in the same order as readBody, which reads this long after the base fields.
		braf.writeLong(modified);
	}

	/**
	 * Reads information that is specific to a subclass of LogEntry
	 * @param braf BufferedRandomAccessFile
	 */
	protected final void readBody(BufferedRandomAccessFile braf) throws IOException {
		modified = braf.readLong();
	}
}
