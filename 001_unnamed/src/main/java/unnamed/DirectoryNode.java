/*
 * A log entry of type 25 that creates its directory on disk when decoded and adds nothing after
 * the base fields when written.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class DirectoryNode extends LogEntry {
  public DirectoryNode(long timestamp, long recordID, String base) {
    super(timestamp, recordID, base);
  }

  final byte getType() {
    return 25;
  }

  final Object decode(Object cfg) {
    // The text is resolved through the owner when one is set; mkdirs also creates missing parents,
    // its result is ignored, and null is returned either way.
    String absPath = this.owner == null?this.getText():this.owner.describe(this.getText());
    File path = new File(absPath);
    path.mkdirs();
    return null;
  }

  final void writeTo(BufferedRandomAccessFile os) throws IOException {
    super.writeTo(os);
  }

  protected final void readBody(BufferedRandomAccessFile is) {
  }
}
