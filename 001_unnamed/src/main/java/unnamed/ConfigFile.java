/*
 * Keeps string name/value settings in a map and stores them in one file of length-prefixed
 * records. load replaces the map with the file's records and save writes the whole map back, so
 * both need the File given to the constructor. Each record is one length byte, then that many
 * bytes of "name=value" in UTF-8, passed through the same reversible byte scramble on write and
 * read.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ConfigFile {
  private File file;
  private HashMap attributes = new HashMap(64);

  public ConfigFile() {
  }

  public ConfigFile(File file) {
    this.file = file;
  }

  public final void load() throws IOException, BackupException2 {
    readFile();
  }

  public void save() throws IOException {
    writeFile();
  }

  /**
   * A null value removes the name instead of storing it, so getAttribute later returns null either
   * way.
   */
  public final void setAttribute(String attrib, String value) {
    if (value == null) {
      removeAttribute(attrib);
    }
    else {
      attributes.put(attrib, value);
    }
  }

  public final String getAttribute(String attrib) {
    return (String) this.attributes.get(attrib);
  }

  public final Set getAttributes() {
    return attributes.entrySet();
  }

  public final Object removeAttribute(String attrib) {
    return (String) attributes.remove(attrib);
  }

  private final void readFile() throws IOException, BackupException2 {
    if (! file.exists()) {
      throw new IOException("File \"" + file.getName() + "\" does not exist.");
    }

    // Cleared only after the existence check, so a missing file leaves the current settings
    // untouched; settings read before a failing record remain.
    this.attributes.clear();
    FileInputStream stream = new FileInputStream(file);

    int readByte = -1;
    // read() yields 0-255, the unsigned length of the next record, or -1 at end of file.
    while ((readByte = stream.read()) != -1) {
      readRecord(readByte, stream);  // readByte stores record length
    }

    stream.close();
  }

  private final void readRecord(int recordLen, InputStream stream)
      throws IOException, BackupException2 {

    byte[] bytes = new byte[recordLen];
    int bytesRead = stream.read(bytes);
    // A short read, such as a file ending inside a record, is treated as corrupt input.
    if (bytesRead == -1 || bytesRead != recordLen) {
      throw new BackupException2("[ConfigFile.readAttrib] "
          + "Fail to read " + Integer.toString(recordLen)
          + " bytes from configuration file.");
    }

    bytes = unscramble(bytes);
    String record = new String(bytes, "UTF8");
    // Split at the first '=', so a value may itself contain '='; an empty record has none and is
    // rejected.
    int separator = record.indexOf("=");
    if (separator == -1) {
      throw new BackupException2("[ConfigFile.readAttrib] "
          + "Character '=' not found ");
    }

    storeAttribute(record.substring(0, separator), 
        record.substring(separator + 1));
  }

  private final void storeAttribute(String attribute, String value)
      throws BackupException2 {

    if (attribute == null) {
      throw new BackupException2(
          "[ConfigFile.readAttrib] " + "Attribute is null."
      );
    }
    attributes.put(attribute, value);
  }

  private final void createParentDirs(File f) {
    File parent = f.getParentFile();
    if (parent != null && ! parent.exists()) {
      parent.mkdirs();
    }
  }

  private final void writeFile() throws IOException {
    // Create the parent directories first
    createParentDirs(file);

    // all records are made before the file is opened, so a record too long to store leaves the file as it was
    ByteArrayOutputStream stream = new ByteArrayOutputStream();

    try {
      Set attribList = attributes.entrySet();
      // Records go out in the map's iteration order, so their order in the file is not fixed.
      for (Iterator i = attribList.iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        writeRecord((String) entry.getKey(),
            (String) entry.getValue(), stream);
      }
    }
    finally {
      stream.close();
    }

    FileOutputStream out = new FileOutputStream(file);
    try {
      stream.writeTo(out);
    }
    finally {
      out.close();
    }
  }

  private final void writeRecord(String attribute, String value,
                                 OutputStream stream) throws IOException {

    String record = attribute + "=" + value;
    byte[] bytes = scramble(record.getBytes("UTF8"));
    // The single length byte written before each record caps it at 255 bytes; a 300-byte encoded
    // record is refused.
    if (bytes.length > 255) {
      throw new IOException("Attribute \"" + attribute
          + "\" is too long to be stored.");
    }

    stream.write(bytes.length);
    stream.write(bytes);
  }

  /**
   * XORs each byte in place with a key starting at 233 and dropping by 3 per byte; applying it
   * twice restores the input, so unscramble just calls it.
   */
  private final byte[] scramble(byte[] bytes) {
    int init = 233;
    for (int i = 0; i < bytes.length; ++i) {
      bytes[i] = (byte) (init ^ bytes[i]);
      init -= 3;
    }
    return bytes;
  }

  private final byte[] unscramble(byte[] bytes) {
    return scramble(bytes);
  }

  public final File getFile() {
    return this.file;
  }
}
