/*
 * A log entry of type 21 that, when decoded, creates the parent directories of its path and opens
 * a 32 KB buffered stream in append or truncate mode, caching it in the owner by path. The append
 * flag is one boolean after the base fields, so getLength, writeTo and readBody must stay in step.
 */
package unnamed;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class AppendFileRecord extends LogEntry {
    boolean append;

    public AppendFileRecord(long start, long end, String text) {
      this(start, end, text, false);
    }

    public AppendFileRecord(long start, long end, String text, boolean append) {
      super(start, end, text);
      this.append = append;
    }

    final int getLength() {
      // One extra byte for the append flag that writeTo adds.
      return super.getLength() + 1;
    }

    final byte getType() {
      return 21;
    }

    final Object decode(Object value)
      throws IOException
    {
      String path = null;

      if (this.owner == null)
        path = getText();
      else {
        path = this.owner.describe(getText());
      }

      File parentFile = new File(path).getParentFile();
      if ((parentFile != null) && (!parentFile.exists())) {
        parentFile.mkdirs();
      }

      if (this.owner == null)
        return null;

      TimedHolder holder = this.owner.acquire(path);

      if (holder == null)
      {
        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(path, this.append), 32768);
        holder = new TimedHolder(stream);

        this.owner.put(path, holder);
      }
      else if (holder.isStorable()) {
        // A cached holder that reports itself storable is closed and replaced by a new stream; a
        // holder that is not storable is reused as it is.
        this.owner.closeAndRemove(path);

        BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(path, this.append), 32768);
        holder = new TimedHolder(stream);

        this.owner.put(path, holder);
      }

      return null;
    }

    public final void writeTo(BufferedRandomAccessFile file) throws IOException {
     super.writeTo(file);
      file.writeBoolean(this.append);
    }

    protected final void readBody(BufferedRandomAccessFile stream) throws IOException {
      this.append = stream.readBoolean();
    }
  }
