package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Represents a directory. All we do is store the name.
 */
class DirectoryItem extends LogEntry {


  /**
   * CTOR
   */
  public DirectoryItem(long recordStart, long recordSize, String name) {

    super(recordStart, recordSize, name);
  }


  /**
   * Returns the record type.
   */
  @Override
  final byte getType() {

    return 24;
  }


  final Object decode(Object context) {

    // Resolve the target path and create the directory there.
    String name = (this.owner == null ? this.getText() :
                   this.owner.describe(this.getText()));

    File file = new File(name);

    file.mkdir();

    return null;
  }

  /**
   * Writes the record to the data stream.
   */
  final void writeTo(BufferedRandomAccessFile stream)
      throws IOException {

    super.writeTo(stream);
  }


  /** Nothing extra to read for a directory. */
  protected final void readBody(BufferedRandomAccessFile stream) {}
}
