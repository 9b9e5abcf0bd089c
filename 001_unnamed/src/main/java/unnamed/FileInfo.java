package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A handle to a file as the shadow directory shows it: either the file
 * of the original directory or its logged copy inside the shadow copy.
 */

public class FileInfo implements ValueSource {
	/**
	 * The file on disk the handle refers to
	 */

	private File file;

	/**
	 * Whether the file is the logged copy inside the shadow copy
	 */

	private boolean logged;

	/**
	 * The path the file stands for
	 */

	private String logicalPath;

	/**
	 * Constructs a handle to a file of the original directory.
	 *
	 * @param ShadowDirectory shadow
	 * @param File file
	 */

	public FileInfo(ShadowDirectory shadow, File file) {
		this.file = file;
		this.logged = false;
		this.logicalPath = file.getPath();
	}

	/**
	 * Constructs a handle to a file inside the shadow copy.
	 *
	 * @param ShadowDirectory shadow
	 * @param File file the file inside the shadow copy
	 * @param boolean bLogged
	 * @param String logicalPath the path the file stands for
	 */

	public FileInfo(ShadowDirectory shadow, File file, boolean bLogged, String logicalPath) {
		this.file = file;
		this.logged = bLogged;
		this.logicalPath = logicalPath;
	}

	public final File getFile() {
		return file;
	}

	public final String getLabel() {
		return new File(logicalPath).getName();
	}

	public final boolean isLogged() {
		return logged;
	}

	/**
	 * Returns true if the entry is a directory.
	 */

	public final boolean isAvailable() {
		return file.isDirectory();
	}

	public final boolean isFile() {
		return file.isFile();
	}

	public final long getLastModified() {
		return file.lastModified();
	}

	/**
	 * Returns the length of the data. A logged file starts with a flag byte
	 * and a 1536 byte header; when bit 0 of the flag is clear its data
	 * follows the data of the original file.
	 */

	public final long getLength() {
		if(!logged || !file.isFile())
			return file.length();

		long length = file.length() - 1537;
		try {
			RandomAccessFile raf = new RandomAccessFile(file, "r");
			try {
				if((raf.read() & 1) == 0)
					length += new File(logicalPath).length();
			} finally {
				raf.close();
			}
		} catch(IOException e) {
		}
		return length;
	}
}
