/*
 * Caches BackupFileIndex2 objects keyed by directory name plus hex path, creating each for its
 * index.dat file on first request. getIndex acquires an index for the caller and releaseIndex
 * releases it. As a PeriodicTask, doWork saves dirty indexes and evicts unused ones while over
 * maxSize, and onStopped saves and clears them all. The public and task methods all synchronize on
 * this object, and doWork also locks each index.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class BackupFileIndexCache extends PeriodicTask
{
	/**
	 * Eviction threshold for doWork; the cache is built with five times this, so maxSize 100
	 * passes 500 to SizedCache.
	 */
	private int maxSize;
	private LruCache cache;
	private final BackupSetFileSystem owner;

	public BackupFileIndexCache(BackupSetFileSystem owner, int maxSize)
	{
		super(15000L);
		this.owner = owner;
		this.cache = new SizedCache(maxSize * 5);
		this.maxSize = maxSize;
	}

	/**
	 * Both paths acquire the index before returning it, so each call should be paired with one
	 * releaseIndex.
	 */
	public final synchronized BackupFileIndex2 getIndex(String dirName, String path) throws IOException
	{
		String key = cacheKey(dirName, path);
		BackupFileIndex2 index = (BackupFileIndex2)this.cache.get(key);
		if (index != null) {
			index.acquire();
			return index;
		}

		File file = indexFile(dirName, path);
		index = new BackupFileIndex2(this.owner, key, file, dirName, path);

		index.acquire();
		this.cache.put(key, index);
		return index;
	}

	public final synchronized void releaseIndex(BackupFileIndex2 index)
	{
		index.release();
	}

	// Flushes every index and evicts unused ones while the cache is over its limit
	protected final synchronized void doWork()
	{
		Set entries = this.cache.entries();
		// i tracks entries left; with maxSize 10 and 13 entries, at most three unused indexes go
		// before eviction stops.
		int i = entries.size();

		for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
			Map.Entry entry = (Map.Entry)iterator.next();
			BackupFileIndex2 index = (BackupFileIndex2)entry.getValue();
			synchronized (index) {
				try {
					// Saving comes first so an evicted index is written before its entries are
					// cleared.
					index.saveIfDirty();
					if ((i > this.maxSize) && 
							(!index.isInUse())) {
						String key = (String)entry.getKey();
						this.cache.remove(key);
						index.clearEntries();
						i--;
					}

				}
				catch (Exception e)
				{
					Object[] details = { e.getClass().getName(), index.getKey(), index.getFile().getAbsolutePath(), e.getMessage() };

					e.printStackTrace();
				}
			}
		}
	}

	protected final synchronized void onStopped() {
		Set entries = this.cache.entries();
		for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
			Map.Entry entry = (Map.Entry)iterator.next();
			BackupFileIndex2 index = (BackupFileIndex2)entry.getValue();
			try {
				index.saveIfDirty();
			} catch (Exception e) {
				MessageFormat.format("[{0}][BackupSetFileSystem.BackupFileIndexCache.removeAll] Error flushing index, Key=''{1}'' Path=''{2}'' Exception=''{3}''", new Object[] { e.getClass().getName(), index.getKey(), index.getFile().getAbsolutePath(), e.getMessage() });

				e.printStackTrace();
			}

			index.clearEntries();
		}
		this.cache.clear();
	}

	/**
	 * E.g. dirName docs gives docs+ followed by the hex form of path.
	 */
	private final String cacheKey(String dirName, String path) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(dirName);
		buffer.append("+");
		buffer.append(BackupSetFileSystem.formatHexPathOf(this.owner, path));
		return buffer.toString();
	}

	private final File indexFile(String dirName, String path) {
		File directory = indexDirectory(dirName, path);
		File file = new File(directory, "index.dat");
		return file;
	}

	private final File indexDirectory(String dirName, String path) {
		File directory = new File(BackupSetFileSystem.getBaseDirOf(this.owner), dirName);
		// Null or empty path maps to a root subdirectory instead of a hex one.
		if ((path == null) || ("".equals(path))) {
			directory = new File(directory, "root");
		} else {
			String hexPath = BackupSetFileSystem.formatHexPathOf(this.owner, path);
			directory = new File(directory, hexPath);
		}
		return directory;
	}
}
