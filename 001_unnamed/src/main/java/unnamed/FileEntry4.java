/*
 * Holds a file's name, deletion flag, size, timestamp, flags and path. Entries sort and print by
 * name alone.
 */
package unnamed;

public class FileEntry4
	implements Comparable
{
	private int flags;

	private long size;

	private String name;

	private String path;

	private long timestamp;

	private boolean deleted;

	public FileEntry4(String name, boolean deleted, long size, long timestamp)
	{
		// The short constructor sets flags to -1 and path to an empty string.
		this(name, deleted, size, timestamp, -1, "");
	}

	public FileEntry4(String name, boolean deleted, long size, long timestamp, int flags, String path)
	{
		this.name = name;
		this.deleted = deleted;
		this.size = size;
		this.timestamp = timestamp;
		this.flags = flags;
		this.path = path;
	}

    public final String getPath()
    {
        return path;
    }

    public final int getFlags()
    {
        return flags;
    }

	public final String getName()
	{
		return (name);
	}

	public final boolean isDeleted()
	{
		return (deleted);
	}

	public final long getSize()
	{
		return (size);
	}

	public final long getTimestamp()
	{
		return (timestamp);
	}

	public final String toString()
	{
		return (name);
	}

	/**
	 * Orders entries by name with String.compareTo, which is case-sensitive. A null argument
	 * compares as equal, and a null name throws NullPointerException.
	 */
	public final int compareTo(Object obj)
	{
		if (null == obj)
			return 0;
		FileEntry4 f2 = (FileEntry4) obj;

		return (this.name.compareTo(f2.name));
	}
}
