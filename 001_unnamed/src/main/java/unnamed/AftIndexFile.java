/*
 * Builds an on-disk hash index that maps string keys to long values. create resets the state, and
 * add hashes each key with Adler32 to pick a bucket in hashTable, then appends a 12-byte entry
 * that links to that bucket's previous head. flush or close writes the header, the table and every
 * BlockIndex block to the file. Entries stay in memory in blocks of 32768 until they are flushed,
 * and add throws unless create has run and close has not.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.zip.Adler32;

/*
 * Index file laid out as a 16-byte header, a hash table written by IntTable,
 * and 12-byte entries starting right after the table (offset 16 + 2097152).
 */

class AftIndexFile implements DebugConfig
{
	private BufferedRandomAccessFile output;

	private File f;

	/**
	 * Holds the bucket heads: for each hash value, the file position of the newest entry with that
	 * hash, read by getAt and replaced by setAt.
	 */
	private IntTable hashTable;

	private Adler32 checksum;

	/**
	 * BlockIndex blocks in position order, where block k holds entries k*32768 to k*32768+32767.
	 */
	private ArrayList maps;

	/**
	 * A one-key cache, so that repeated lookups of the same key skip the UTF-8 encoding and the
	 * checksum.
	 */
	private String lastKey;

	private int lastHash;

	private boolean isOpen;

	private NamedCount owner;

	/**
	 * Byte offset for the next entry; it starts right after the header and table, grows by 12 on
	 * each add, and flush stores it as the header's first int.
	 */
	private int writePosition;

	/** Constructs an index file that is not open yet. */
	public AftIndexFile(File paramFile, NamedCount paramNamedCount)
	{
		isOpen = false;
		checksum = new Adler32();
		lastKey = null;
		lastHash = -1;
		f = paramFile;
		owner = paramNamedCount;
		maps = new ArrayList(32);
	}

	/**
	 * Deletes any existing file and opens the index for adding entries.
	 */
	public final void create()
	{
		if (isOpen)
		{
			return;
		}

		if (DEBUG_ENABLED)
		{
			System.out.println(DateUtil.currentTimestamp() + "[AFTIndexFile.create] Create " + f.getPath());
		}

		f.delete();

		// 0x200010 is 16 + 2097152, the first entry slot.
		writePosition = 0x200010;
		hashTable = new IntTable(this);

		isOpen = true;
	}

	public final void deleteFile()
	{
		if (DEBUG_ENABLED)
			System.out.println(DateUtil.currentTimestamp() + "[AFTIndexFile.deleteFile] Delete " + this.f.getPath());
		if (f != null)
		{
			f.delete();
		}
	}

	public final void add(String paramString, long paramLong) throws UnsupportedEncodingException, FileTableException
	{
		if (!isOpen)
		{
			throw new FileTableException("[AFTIndexFile.add] IndexFile not open !");
		}

		// New entries are prepended to the bucket's chain: the entry stores the old head, and its
		// own position then becomes the head.
		int ii = hashKey(paramString);
		int iii = hashTable.getAt(ii);

		setEntry(writePosition, iii, paramLong);

		hashTable.setAt(ii, writePosition);

		writePosition += 12;
	}

	public final NamedCount getOwner()
	{
		return owner;
	}

	public final void close() throws IOException
	{
		if (!isOpen)
		{
			return;
		}

		if (DEBUG_ENABLED)
		{
			System.out.println(DateUtil.currentTimestamp() + "[AFTIndexFile.close] Close " + f.getPath());
		}

		flush();
		isOpen = false;

		maps.clear();
	}

	public final void flush() throws IOException
	{
		if (f == null)
			return;

		// The file is reopened and rewritten from offset 0 on every flush, and the finally closes
		// it even when a write fails.
		output = new BufferedRandomAccessFile(f, "rw", 14);
		try
		{
			output.seek(0);
			output.writeInt(writePosition);
			output.writeInt(0);
			output.writeInt(0);
			output.writeInt(0);

			IntTable.writeTable(hashTable, output);

			for (Iterator im = maps.iterator(); im.hasNext();)
			{
				((BlockIndex) im.next()).writeTo(output);
			}
		}
		finally
		{
			output.close();
		}
	}

	//------------------------------------------------------------
	// privates

	private final BlockIndex getBlock(int paramInt)
	{
		// The entry index is the offset past the table divided by 12, and its bits above the low
		// 15 pick the block; for example, position 2490384 gives index 32768, which is block 1,
		// slot 0.
		int ii = (paramInt - 16 - 2097152) / 12 >> 15;
		if (ii < maps.size())
			return (BlockIndex) maps.get(ii);

		// Only one block is appended here; for positions produced by add, which advances one entry
		// at a time, the new block's number equals maps.size().
		BlockIndex mi = new BlockIndex(this, maps.size());
		maps.add(mi);
		return mi;
	}

	private final void setEntry(int paramInt1, int paramInt2, long paramLong)
	{
		int ii = (paramInt1 - 16 - 2097152) / 12 & 32767;
		getBlock(paramInt1).setEntry(ii, paramInt2, paramLong);
	}

	private final FileEntry5 getEntry(int paramInt)
	{
		int ii = (paramInt - 16 - 2097152) / 12 & 32767;
		return getBlock(paramInt).toLocation(ii);
	}

	private final int hashKey(String paramString) throws UnsupportedEncodingException
	{
		if (lastKey != null && lastKey.equals(paramString))
			return lastHash;

		byte[] arrayOfByte1 = paramString.getBytes("UTF8");

		checksum.reset();
		checksum.update(arrayOfByte1);

		// Keeps the low 19 bits, which gives hash values from 0 to 524287.
		int i = (int) checksum.getValue() & 0x7FFFF;

		lastKey = paramString;
		lastHash = i;
		return i;
	}

	/**
	 * These package-level accessors let other classes reach the private hash function, the table
	 * and the entry lookup.
	 */
	static final int hashKeyOf(AftIndexFile paramFileTableN, String paramString)
	throws UnsupportedEncodingException
	{
		return paramFileTableN.hashKey(paramString);
	}

	static final IntTable getHashTable(AftIndexFile paramFileTableN)
	{
		return paramFileTableN.hashTable;
	}

	static final FileEntry5 getEntryOf(AftIndexFile paramFileTableN, int paramInt)
	{
		return paramFileTableN.getEntry(paramInt);
	}
}
