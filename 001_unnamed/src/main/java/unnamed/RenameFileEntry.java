/*
 * Log entry of type 3 that records moving a path to newPath. It serializes as the base entry
 * followed by newPath in writeUTF form. decode replays the move on disk: it maps both paths
 * through the owner when one is set, calls the owner's closeByPrefix on both and creates the
 * target's parent directories first.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

class RenameFileEntry extends LogEntry
{
  String newPath;

  public RenameFileEntry(long entryId, long time, String path)
  {
    // newPath holds NOT_INIT until readBody overwrites it.
    this(entryId, time, path, "NOT_INIT");
  }

  public RenameFileEntry(long entryId, long time, String path, String newPath) {
    super(entryId, time, path);
    this.newPath = newPath;
  }

  final int getLength() {
    try
    {
      // The 2 counts the length prefix that writeUTF puts before the string bytes.
      return super.getLength() + 2 + this.newPath.getBytes("UTF8").length;
    } catch (UnsupportedEncodingException e) {
    }
    return super.getLength() + 2 + this.newPath.getBytes().length;
  }

  final byte getType()
  {
    return 3;
  }

  final Object decode(Object context) throws IOException {
    String sourcePath = this.owner == null ? getText() : this.owner.describe(getText());

    File source = new File(sourcePath);

    String targetPath = this.owner == null ? this.newPath : this.owner.describe(this.newPath);

    File target = new File(targetPath);
    if (this.owner != null) {
      this.owner.closeByPrefix(sourcePath);

      this.owner.closeByPrefix(targetPath);
    }

    File parentDir = target.getParentFile();
    if (!parentDir.exists()) {
      parentDir.mkdirs();
    }
    source.renameTo(target);

    return null;
  }

  public final void writeTo(BufferedRandomAccessFile file)
    throws IOException
  {
    super.writeTo(file);
    file.writeUTF(this.newPath);
  }

  protected final void readBody(BufferedRandomAccessFile file)
    throws IOException
  {
    this.newPath = file.readUTF();
  }
}
