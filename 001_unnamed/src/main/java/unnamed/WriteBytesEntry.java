/*
 * Log entry of type 1 that records a byte range written to a file. writeTo writes it after the
 * base header as mode, offset, length and then the bytes, and readBody reads that layout back.
 * decode replays the write: it resolves the target name through owner, reuses a cached holder or
 * opens one (an appending buffered stream for MODE_READ, a read-write BufferedRandomAccessFile for
 * MODE_WRITE), caches it with owner.put and writes the data.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class WriteBytesEntry
  extends LogEntry
{



  byte mode;
  byte[] data;
  int offset;
  int length;
  



  public WriteBytesEntry(long txnId, long fileId, String fileName) {
    
    // Empty data with zero offset and length, and a mode of 0xFF.
    this(txnId, fileId, fileName, new byte[0], 0, 0, (byte) 0xFF);
    
  }




  public WriteBytesEntry(long txnId, long fileId, String fileName, 
                         byte[] data, int offset, int length, byte mode) {
    
    super(txnId, fileId, fileName);
    this.data = data;
    this.offset = offset;
    this.length = length;
    this.mode = mode;
    
  }




  final int getLength() {
    
    // For example, with length 100 the entry takes the base length plus 109 bytes.
    return (super.getLength() +
            1 +           // size of mode
            length +      // size of data
            4 +           // size of offset
            4);           // size of length
    
  }




  final byte getType() {
    
    return 1;

  }




  final Object decode(Object tree)
    throws IOException
  {
    
    // resolve the file name of the log entry
    String id = (owner == null) ? this.getText() : owner.describe(getText());

    // Without an owner nothing is replayed.
    if (owner == null)
      return null;

    // A cached holder lets later entries for the same file write through one open handle.
    TimedHolder replayedFile = owner.acquire(id);
    
    if (replayedFile == null) {
      if (mode == LogFile.MODE_READ) {

        // use stream, the file is appended to
        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(id, true), 32768);
        replayedFile = new TimedHolder(stream);
        owner.put(id, replayedFile);

      } 
      else if (mode == LogFile.MODE_WRITE) {

        // use RR, the file is opened for reading and writing
        BufferedRandomAccessFile raf = new BufferedRandomAccessFile(id, "rw", 14);
        replayedFile = new TimedHolder(raf);
        owner.put(id, replayedFile);

      }

    }

    // The random-access case is checked first.
    if (replayedFile.isStorable()) { 

      // use RR
      ( (BufferedRandomAccessFile) replayedFile.getPayload()).write(data, offset, length);

    }
    else if (replayedFile.isOutputStream()) { 

      // use stream
      ( (OutputStream) replayedFile.getPayload()).write(data, offset, length);

    }
    else {
      throw new AppIOException("[LogFile.WriteBytesEntry.redo]" + 
                              " objStream must be OutputStream or RandomAccessFile");
    }
   
    return null;
    
  }




  public final void writeTo(BufferedRandomAccessFile logRaf)
    throws IOException
  {

    // add to Log File the byte[] array being modified
    super.writeTo(logRaf);
    logRaf.write(mode);
    // The offset is written, but readBody replaces it with 0.
    logRaf.writeInt(offset);
    logRaf.writeInt(length);
    // Only the slice from offset for length bytes is logged, not the whole array.
    logRaf.write(data, offset, length);
    
  }




  protected final void readBody(BufferedRandomAccessFile mainFile)
    throws IOException
  {

    mode = mainFile.readByte();
    offset = mainFile.readInt();
    length = mainFile.readInt();
    data = new byte[length];
    mainFile.readFully(data);
    // data now holds exactly length bytes from index 0, so the stored offset no longer applies.
    offset = 0;

  }




} // class
