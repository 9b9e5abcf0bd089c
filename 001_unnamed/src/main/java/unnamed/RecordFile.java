package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

/**
 * A record file with a single named index.
 */
public class RecordFile extends IndexedFileStore {

	// Cached count of the records in the file, -1 until counted
	private int cachedSize = -1;

	/** root index key provider */
	private NamedCount root = new IndexSuffixProvider(this);

	/** array of index key providers */
	private NamedCount[] sections = { root };

	/**
	 * Construct the file in the specified directory
	 *
	 * @param dir File directory to save the file in
	 * @param name File name
	 * @exception FileTableException storage error
	 */
	public RecordFile(File dir, String name)
			throws FileTableException {

		// Construct the base file instance
		this(dir, name, new SimpleFileTableEntry2());
	}

	/**
	 * Construct the file in the specified directory
	 *
	 * @param dir File directory to save the file in
	 * @param name File name
	 * @param entryType Record
	 * @exception FileTableException storage error
	 */
	public RecordFile(File dir, String name, Record entryType)
			throws FileTableException {

		// Construct the base file instance
		this(dir, name, entryType, 13);
	}

	/**
	 * Construct the file in the specified directory
	 *
	 * @param dir File directory to save the file in
	 * @param name File name
	 * @param entryType Record
	 * @param pageSize int
	 * @exception FileTableException storage error
	 */
	public RecordFile(File dir, String name, Record entryType, int pageSize)
			throws FileTableException {

		// Construct the base file instance
		this(dir, name, entryType, pageSize, ".sft");
	}

	/**
	 * Construct the file in the specified directory
	 *
	 * @param dir          File directory to save the file in
	 * @param name         File name
	 * @param entryType    Record
	 * @param pageSize     int
	 * @param fileExt String
	 * @exception FileTableException storage error
	 */
	public RecordFile(File dir, String name, Record entryType, int pageSize, String fileExt)
			throws FileTableException {

		// Construct the base file instance
		super(new File(dir, name + fileExt), entryType, pageSize);
	}

	/**
	 * Return the count of the Record records in the file.
	 *
	 * @return int
	 */
	public final int size() {
		// -1 means the count is unknown. It is rebuilt by a full walk of the records and kept
		// until addEntry, addNamedEntry or removeEntry resets it.
		if (cachedSize == -1) {
			int counter = 0;
			Iterator iterator = iterator();
			while (iterator.hasNext()) {
				iterator.next();
				counter++;
			}
			cachedSize = counter;
		}
		return cachedSize;
	}

	public final boolean isEmpty() {
		// Only the first record is checked, so this never forces the full walk that size() may do.
		if (iterator().hasNext() == false)
			return true;
		else
			return false;
	}

	public final Collection findAll(String column)
			throws IOException {
		// The search goes through the single root index, the only one this file defines.
		return findRecords(root, column);
	}

	public final Record addEntry(String key, String value)
			throws IOException {
		Record record = new SimpleFileTableEntry2(key, value);
		// The count is reset before writing, so even if the write throws, the next size() call
		// recounts.
		cachedSize = -1;
		writeRecord(record);
		return record;
	}

	public final void addNamedEntry(String key, Record record)
			throws IOException {
		// The caller's record is renamed in place before it is written.
		record.setName(key);
		cachedSize = -1;
		writeRecord(record);
	}

	public final void removeEntry(Record record)
			throws IOException {
		cachedSize = -1;
		deleteRecord(record);
	}

	/**
	 * Return an iterator to walk the file records.
	 *
	 * @return Iterator
	 */
	public final Iterator iterator() {
		return new RecordIterator(this);
	}

	/**
	 * Return an iterator to walk a named file records.
	 *
	 * @param indexKey String
	 * @return Iterator
	 */
	public final Iterator namedIterator(String indexKey) {
		return new TableRowIterator(this, root, indexKey);
	}

	/**
	 * Return the set of configured index definitions.
	 *
	 * @return NamedCount[]
	 */
	public final NamedCount[] getIndexDefs() {
		// This returns the internal array itself, so changing its elements changes the index
		// definitions of this file.
		return sections;
	}
}
