package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/** A record of a log file entry */
class TextFileRecord extends LogEntry {
	String text2;

	/**
	 * Creates a new instance of TextFileRecord
	 * @param time long
	 * @param size long
	 * @param path String
	 */
	public TextFileRecord(long time, long size, String path) {
		this(time, size, path, "rw");
	}

	/**
	 * Creates a new instance of TextFileRecord
	 * @param time long
	 * @param size long
	 * @param path String
	 * @param mode String
	 */
	public TextFileRecord(long time, long size, String path, String mode) {
		super(time, size, path);
		this.text2 = mode;
	}

	/**
	 * Returns the length of the entry
	 * @return int
	 */
	final int getLength() {
		try {
			// The 2 counts the length prefix that writeUTF writes before the text. For example,
			// "rw" adds 2 + 2 = 4 bytes.
			return super.getLength() + 2 + text2.getBytes("UTF8").length;
		} catch (UnsupportedEncodingException e) {
			// Falls back to the platform default encoding
			return super.getLength() + 2 + text2.getBytes().length;
		}
	}

	/**
	 * Returns the type of the entry
	 * @return byte
	 */
	final byte getType() {
		return 22;
	}

	/**
	 * Opens the file for random access, reopening it if it is held as an output stream
	 * @return Object
	 */
	final Object decode(Object data) throws IOException {
		String filePath = owner == null ? getText() : owner.describe(getText());
		File file = new File(filePath);
		// The parent directories are created first so the file can be opened for writing.
		File parentFile = file.getParentFile();
		// A cached holder is replaced only when it is an output stream; any other cached holder is
		// kept as it is.
		TimedHolder timedHolder;
		BufferedRandomAccessFile braf;
		// Parent is null if the path refers to a root directory
		if (parentFile != null && !parentFile.exists())
			parentFile.mkdirs();
		// Without an owner there is no cache to hold the file
		if (owner == null)
			return null;
		// Check if the file in the hash map
		timedHolder = owner.acquire(filePath);
		// Open as random access file
		if (timedHolder == null) {
			// Create BRAF
			braf = new BufferedRandomAccessFile(filePath, "rw", 14);
			// Create the holder
			timedHolder = new TimedHolder(braf);
			// Add it to the cache
			owner.put(filePath, timedHolder);
		} else if (timedHolder.isOutputStream()) {
			// Closes open streams that will be reopened as random
			// access holders and removes it from the cache
			owner.closeAndRemove(filePath);
			// The old stream is closed and removed first, so each path has at most one holder in
			// the cache.
			braf = new BufferedRandomAccessFile(filePath, "rw", 14);
			// Create the timed holder
			timedHolder = new TimedHolder(braf);
			// Add it to the cache
			owner.put(filePath, timedHolder);
		}
		// Always returns null; the effect of decode is the cache entry.
		return null;
	}

	/**
	 * Writes the data for a specific subclass of LogEntry to the BufferedRandomAccessFile
	 * @param braf BufferedRandomAccessFile
	 */
	public final void writeTo(BufferedRandomAccessFile braf) throws IOException {
		super.writeTo(braf);
		// Must stay in the same order as readBody.
		braf.writeUTF(text2);
	}

	/**
	 * Reads information that is specific to a subclass of LogEntry
	 * @param braf BufferedRandomAccessFile
	 */
	protected final void readBody(BufferedRandomAccessFile braf) throws IOException {
		text2 = braf.readUTF();
	}
}
