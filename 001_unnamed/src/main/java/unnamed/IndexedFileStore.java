/*
 * Keeps rows in a data file plus one index file for each column returned by getIndexDefs, all in
 * the data file's directory. open builds and opens the files, writeRecord appends a row and
 * records its position under each indexed key, and findRecords looks positions up through one
 * index and re-reads the rows. Every method that touches the files is synchronized on the store,
 * so they run one at a time. close calls deleteFile on every file after closing it.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

abstract class IndexedFileStore implements DebugConfig {
  private File file;
  private AbstractItemList schema;
  private int pageSize;
  private String baseName;
  private AftDataFile index;
  private AftIndexFile[] indexFiles;

  /**
   * The name must contain a dot; the part before the last one, records for records.dat, prefixes
   * each index file name.
   */
  public IndexedFileStore(File file, AbstractItemList schema, int pageSize) throws FileTableException {
    this.file = file;
    this.schema = schema;
    this.pageSize = pageSize;
    String name = file.getName();
    int index = name.lastIndexOf(".");
    if(index == -1) {
      String error = "No file extension for filename \'" + name + "\'";
      throw new FileTableException(error);
    } else {
      this.baseName = name.substring(0, index);
    }
  }

  /**
   * Index file i is named with idxCols[i], and writeRecord pairs the same positions, so
   * getIndexDefs must return the same columns in the same order on every call.
   */
  private final void initFiles() {
    this.index = new AftDataFile(this.file, this.pageSize, this.schema);
    NamedCount[] idxCols = this.getIndexDefs();
    if(idxCols == null) {
      this.indexFiles = new AftIndexFile[0];
    } else {
      this.indexFiles = new AftIndexFile[idxCols.length];

      for(int i = 0; idxCols != null && i < idxCols.length; ++i) {
        File parent = this.file.getParentFile();
        File indexFile = new File(parent, this.baseName + idxCols[i].getName());
        this.indexFiles[i] = new AftIndexFile(indexFile, idxCols[i]);
      }

    }
  }

  public final synchronized void open() throws IOException {
    this.initFiles();
    this.index.open();

    for(int i = 0; this.indexFiles != null && i < this.indexFiles.length; ++i) {
      this.indexFiles[i].create();
    }

  }

  public final synchronized void reset() throws IOException {
    this.close();
    this.open();
  }

  /**
   * Closes the files without deleting them; sync flushes while keeping them open.
   */
  public final synchronized void flush() throws IOException {
    if(this.index != null) {
      this.index.close();
    }

    for(int i = 0; this.indexFiles != null && i < this.indexFiles.length; ++i) {
      if(this.indexFiles[i] != null) {
        this.indexFiles[i].close();
      }
    }

  }

  /**
   * The files are closed before deletion; reset uses this, so reset starts from fresh files.
   */
  public final synchronized void close() throws IOException {
    this.flush();
    if(this.index != null) {
      this.index.deleteFile();
    }

    for(int i = 0; this.indexFiles != null && i < this.indexFiles.length; ++i) {
      if(this.indexFiles[i] != null) {
        this.indexFiles[i].deleteFile();
      }
    }

  }

  /**
   * Uses only the first index whose owner equals col; positions are checked against the row's key
   * column and its mark, so rows with a different key or a mark set are dropped. No matching index
   * gives an empty collection.
   */
  public final synchronized Collection findRecords(NamedCount col, String key) throws IOException {
    Collection result = new ArrayList(1024);

    for(int i = 0; this.indexFiles != null && i < this.indexFiles.length; ++i) {
      if(this.indexFiles[i].getOwner().equals(col)) {
        AftIndexFile indexFile = this.indexFiles[i];
        int keyCol = col.getCount();

        Iterator itPos = new LongValueIterator(indexFile, key);
        while(itPos.hasNext()) {
          long pos = ((Long)itPos.next()).longValue();
          AbstractItemList row = (AbstractItemList)this.index.getRow(pos);
          String rKey = (String)row.getItemAt(keyCol);
          if(rKey != null && rKey.equals(key) && !row.isMarked()) {
            result.add(row);
          }
        }

        return result;
      }
    }

    return result;
  }

  /**
   * The row is stored first so its position is known before each index receives key and position.
   */
  public final synchronized void writeRecord(BackupSetCopy rec) throws IOException {
    AbstractItemList row = (AbstractItemList)rec;
    long pos = this.index.addRow(row);
    NamedCount[] idxCols = this.getIndexDefs();

    for(int i = 0; this.indexFiles != null && i < this.indexFiles.length; ++i) {
      String key = (String)row.getItemAt(idxCols[i].getCount());
      this.indexFiles[i].add(key, pos);
    }

  }

  /**
   * Only the data file is told; index entries for the row stay.
   */
  public final synchronized void deleteRecord(BackupSetCopy rec) throws IOException {
    AbstractItemList row = (AbstractItemList)rec;
    this.index.deleteRow(row);
  }

  public final synchronized Collection getAllRecords() throws IOException {
    return this.index.readAllRows();
  }

  public final synchronized long appendRecord(long pos, AbstractItemList row) throws IOException {
    return this.index.getNextRow(pos, row);
  }

  public final synchronized void sync() throws IOException {
    if(this.index != null) {
      this.index.flush();
    }

    for(int i = 0; this.indexFiles != null && i < this.indexFiles.length; ++i) {
      if(this.indexFiles[i] != null) {
        this.indexFiles[i].flush();
      }
    }

  }

  protected final synchronized long getCount() {
    return this.index.getLength();
  }

  public final void finalize() throws Throwable {
    for(int i = 0; this.indexFiles != null && i < this.indexFiles.length; ++i) {
      if(this.indexFiles[i] != null) {
        this.indexFiles[i] = null;
      }
    }

    this.index = null;
    super.finalize();
  }

  public abstract NamedCount[] getIndexDefs();

  /**
   * Package-level accessors for the private schema, index files and data file.
   */
  static final AbstractItemList getSchema(IndexedFileStore store) {
    return store.schema;
  }

  static final AftIndexFile[] getIndexFiles(IndexedFileStore store) {
    return store.indexFiles;
  }

  static final AftDataFile getIndex(IndexedFileStore store) {
    return store.index;
  }
}
