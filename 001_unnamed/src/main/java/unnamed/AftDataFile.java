/*
 * Stores rows in a file whose first 16 bytes are a header, appending each new row at the tracked
 * end offset and deleting a row by marking it where it lies rather than removing its bytes. Reads
 * walk from offset 16 up to the end offset, build each row from the factory row and skip marked
 * ones. The FileHeaderStore created by open() is saved on every flush. The file handle and end
 * offset are reached from outside only through the static accessors at the bottom. Row operations
 * throw unless open() has run and close() has not.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.Vector;

class AftDataFile
  implements DebugConfig
{
  /**
   * Assigned only through writeRaf; while it is null, flush and close skip it.
   */
  private BufferedRandomAccessFile randomAccessFile;
  private File file;
  private int rowSize;
  /**
   * Byte position just past the last written row; addRow advances it, writeLength sets it, and
   * every scan stops before it.
   */
  private long endOffset;
  private boolean open = false;
  private FileHeaderStore fileWriter;
  private DataRow rowFactory;

  public AftDataFile(File file, int rowSize, DataRow rowFactory)
  {
    this.file = file;
    this.rowSize = rowSize;
    this.rowFactory = rowFactory;
  }

  public final void open()
    throws IOException
  {
    // The header store is built before the flag is set, so if construction throws, the file stays
    // closed and the row methods keep throwing.
    this.fileWriter = new FileHeaderStore(this, false);

    this.open = true;
  }

  public final void close()
    throws IOException
  {
    if (!this.open) {
      return;
    }

    if (DEBUG_ENABLED) {
      System.out.println(DateUtil.getTimestamp() + "[AFTDataFile.close] Close " + this.file.getPath());
    }

    // Flushing first saves the header store and pushes out buffered bytes before the handle is
    // closed.
    flush();

    if (this.randomAccessFile != null) {
      this.randomAccessFile.close();
    }

    this.open = false;
  }

  public final long addRow(DataRow row)
    throws IOException
  {
    if (!this.open) throw new FileTableException("[AFTDataFile.add] DataFile not open !");

    // The row records its start before writing, so the returned offset can later be given to
    // getRow or deleteRowAt.
    row.setOffset(this.endOffset);

    row.write(this.randomAccessFile);

    // The pointer after the write becomes the new end, so the space a row takes comes from what
    // write() emitted, not from rowSize.
    this.endOffset = this.randomAccessFile.getFilePointer();

    return row.getOffset();
  }

  public final void deleteRowAt(long offset)
    throws IOException
  {
    if (!this.open) throw new FileTableException("[AFTDataFile.delete] DataFile not open !");

    // The stored row is read first so that markAndWrite writes it back marked; readAllRows and
    // getNextRow then skip it.
    getRow(offset).markAndWrite(this.randomAccessFile);
  }

  public final void deleteRow(DataRow row)
    throws IOException
  {
    deleteRowAt(row.getOffset());
  }

  public final Collection readAllRows()
    throws IOException
  {
    // Starts with room for 10 rows and grows by 256 at a time.
    Vector rows = new Vector(10, 256);

    // rows start after the 16-byte file header
    this.randomAccessFile.seek(16L);

    while (this.randomAccessFile.getFilePointer() < this.endOffset) {
      DataRow row = (DataRow)this.rowFactory.newInstance();

      row.setOffset(this.randomAccessFile.getFilePointer());

      row.read(this.randomAccessFile);

      // A marked row is skipped, but the loop still moves on because read() has already advanced
      // the file pointer.
      if (row.isMarked()) {
        continue;
      }
      rows.add(row);
    }

    return rows;
  }

  public final long getNextRow(long offset, DataRow row)
    throws IOException
  {
    if (!this.open) throw new FileTableException("[AFTDataFile.getNextRow] DataFile not open !");

    // Offsets below 16 fall inside the header, so a caller can pass 0 to start at the first row.
    if (offset < 16L) {
      offset = 16L;
    }

    while (offset < this.endOffset)
    {
      row.setOffset(offset);

      row.read(this.randomAccessFile);

      // The value returned is the position after the found row, to be passed in on the next call;
      // the row keeps its own start. Example with 24-byte rows at 16, 40 and 64, the one at 40
      // marked, end 88: 0 reads 16 and returns 40; 40 skips that row, reads 64 and returns 88; 88
      // returns -1.
      offset = this.randomAccessFile.getFilePointer();

      if (!row.isMarked()) {
        return offset;
      }
    }
    return -1L;
  }

  public final void deleteFile()
    throws IOException
  {
    if (DEBUG_ENABLED) {
      System.out.println(DateUtil.getTimestamp() + "[AFTDataFile.deleteFile] Delete " + this.file.getPath());
    }

    if (this.randomAccessFile != null) this.randomAccessFile.close();

    if (this.file != null) this.file.delete();
  }

  public final DataRow getRow(long offset)
    throws IOException
  {
    try
    {
      DataRow row = (DataRow)this.rowFactory.newInstance();

      row.setOffset(offset);

      row.read(this.randomAccessFile);

      return row;
    }
    catch (IOException e)
    {
      // The failure is rethrown with the thread and absolute path in its message; the original
      // exception is not attached as cause.
      String message = Thread.currentThread() + "[AFTDataFile.get] Error getting row from" + " File='" + this.file.getAbsolutePath() + "'" + " Reason=" + e.getMessage();

      throw new IOException(message);
    }
  }

  public final long getLength()
  {
    return this.endOffset;
  }

  public final void flush()
    throws IOException
  {
    if (this.randomAccessFile == null)
      return;
    this.fileWriter.save();

    this.randomAccessFile.flush();
  }

  /**
   * Package-level static accessors let collaborating classes set the handle and end offset and
   * read the file, row size, handle and length.
   */
  static final BufferedRandomAccessFile writeRaf(AftDataFile dataFile, BufferedRandomAccessFile raf)
  {
    dataFile.randomAccessFile = raf;
    return raf;
  }

  static final File getFile(AftDataFile dataFile)
  {
    return dataFile.file;
  }

  static final int getRowSize(AftDataFile dataFile)
  {
    return dataFile.rowSize;
  }

  static final BufferedRandomAccessFile getRaf(AftDataFile dataFile)
  {
    return dataFile.randomAccessFile;
  }

  static final long readLength(AftDataFile dataFile)
  {
    return dataFile.endOffset;
  }

  static final long writeLength(AftDataFile dataFile, long length)
  {
    dataFile.endOffset = length;
    return length;
  }
}
