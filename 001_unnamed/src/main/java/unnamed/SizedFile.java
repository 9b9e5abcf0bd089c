package unnamed;

import java.io.File;

/**
 * A File object that also carries block, flag and offset information.
 */
public class SizedFile extends File
{
	private String path;
	private int blockSize;
	private int blockIndex;
	private int blockCount;

	private boolean compressed;
	private boolean encrypted;

	private long start;
	private long end;

	/**
	 * Constructs a File object using the specified path, flags and offsets.
	 */
	public SizedFile(String path, boolean compressed, boolean encrypted, long start, long end)
	{
		this(path, -1, -1, -1, compressed, encrypted, start, end);
	}

	/*
	 * Constructs a File object using the specified path, block information, flags and offsets.
	 */
	public SizedFile(String path, int blockSize, int blockIndex, int blockCount, boolean compressed, boolean encrypted, long start, long end)
	{
		super(path);
		this.path = path;
		this.blockSize = blockSize;
		this.blockIndex = blockIndex;
		this.blockCount = blockCount;
		this.compressed = compressed;
		this.encrypted = encrypted;
		this.start = start;
		this.end = end;
	}

	/**
	 * Returns the file path.
	 */
	public final String getPath()
	{
		return path;
	}

	/**
	 * Return the block size.
	 */
	public final int getBlockSize()
	{
		return blockSize;
	}

	/**
	 * Return the block index of this block
	 */
	public final int getBlockIndex()
	{
		return blockIndex;
	}

	/**
	 * Return the the number of blocks in total
	 */
	public final int getBlockCount()
	{
		return blockCount;
	}

	/**
	 * Returns if the file is compressed.
	 */
	public final boolean isCompressed()
	{
		return compressed;
	}

	/**
	 * Returns if the file is encrypted.
	 */
	public final boolean isEncrypted()
	{
		return encrypted;
	}

	/**
	 * Returns the start offset.
	 */
	public final long getStart()
	{
		return start;
	}

	/**
	 * Returns the end offset.
	 */
	public final long getEnd()
	{
		return end;
	}

	@Override
	public int compareTo(File pathname)
	{
		if (pathname == null)
		{
			return 0;
		}

		return path.compareTo(pathname.getPath());
	}
}
