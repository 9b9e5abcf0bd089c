/*
 * Backup setting stored in an XML file. start reads the file and parses it with SAX, handing this
 * object to a ConfigXmlHandler; stop writes the state back through the same handler type into a
 * temporary file, calls FileUtil.rotateFiles on the old file, and renames the temporary file into
 * place. Six collections hold the parsed lists. The getters and static fetch methods return them
 * directly, so callers change this object's own state.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

class XmlConfigFile extends AbstractBackupSetting {
  private BackupOptions2 config;

  private File file;

  private short mode;

  /**
   * Each list starts empty with room for 10 entries and is filled by parsing or by callers through
   * the returned collection.
   */
  private Collection sources = new ArrayList(10);

  private Collection targets = new ArrayList(10);

  private Collection profiles = new ArrayList(10);

  private Collection schedules = new ArrayList(10);

  private Collection logs = new ArrayList(10);

  private Collection settings = new ArrayList(10);

  private boolean enabled = false;

  private String comment = "";

  public XmlConfigFile(File file, BackupOptions2 config) {
    this.config = config;
    this.file = file;
  }

  public final BackupOptions2 getConfig() {
    return this.config;
  }

  public final boolean authenticate(String password, String options) {
    return true;
  }

  public final Collection getIncludedFiles() {
    return this.sources;
  }

  public final Collection getExcludedFiles() {
    return this.targets;
  }

  public final Collection getIncludedFolders() {
    return this.profiles;
  }

  public final Collection getExcludedFolders() {
    return this.schedules;
  }

  public final Collection getFilters() {
    return this.logs;
  }

  public final Collection getRules() {
    return this.settings;
  }

  public final void setEnabled(boolean flag) {
    this.enabled = flag;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final String getComment() {
    return this.comment;
  }

  public final void setComment(String comment) {
    this.comment = comment;
  }

  public final void start() throws SetupException {
    try {
      // A missing file becomes a SetupException carrying the exception message.
      FileReader r = new FileReader(this.file);
      parse3(r);
    } catch (FileNotFoundException e) {
      throw new SetupException(e.getMessage());
    } 
  }

  /**
   * Parser setup, SAX and I/O errors all surface as a SetupException that carries only the
   * original message.
   */
  public final void parse3(Reader r) throws SetupException {
    try {
      InputSource input = new InputSource(r);
      ConfigXmlHandler handler = new ConfigXmlHandler(this);
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Turns off external general and parameter entities, so entity references in the document
      // are not resolved by loading outside files or URLs.
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser xmlparser = factory.newSAXParser();
      xmlparser.parse(input, handler);
    } catch (ParserConfigurationException e) {
      throw new SetupException(e.getMessage());
    } catch (SAXException e) {
      throw new SetupException(e.getMessage());
    } catch (IOException e) {
      throw new SetupException(e.getMessage());
    } 
  }

  public final void stop() throws SetupException {
    try {
      // When the target does not exist yet, its parent directories are created so a first save to
      // a new location can succeed.
      if (!this.file.exists()) {
        File parent = this.file.getParentFile();
        if (parent != null)
          parent.mkdirs(); 
      } 
      // Content goes to the path plus ".tmp" first, which leaves the existing file untouched until
      // writing finishes.
      File newfile = new File(this.file.getPath() + ".tmp");
      FileOutputStream fos = new FileOutputStream(newfile.getPath(), false);
      // The file is written as UTF-8, and the finally block closes the writer even when writing
      // fails.
      Writer writer = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
      try {
        (new ConfigXmlHandler(this)).writeConfig(writer);
      } finally {
        writer.close();
      } 
      // rotateFiles runs with the limit 10 before the rename. An IOException while writing skips
      // both steps, so the original is replaced only after the temporary file was written.
      FileUtil.rotateFiles(this.file, 10);
      newfile.renameTo(this.file);
    } catch (IOException e) {
      throw new SetupException(e.getMessage());
    } 
  }

  public final void setMode(short mode) {
    this.mode = mode;
  }

  public final short getMode() {
    return this.mode;
  }

  static final Collection fetchLogs(XmlConfigFile xmlConfigFile) {
    return xmlConfigFile.logs;
  }

  static final Collection fetchTargets(XmlConfigFile xmlConfigFile) {
    return xmlConfigFile.targets;
  }

  static final Collection fetchSchedules(XmlConfigFile xmlConfigFile) {
    return xmlConfigFile.schedules;
  }

  static final Collection fetchSources(XmlConfigFile xmlConfigFile) {
    return xmlConfigFile.sources;
  }

  static final Collection fetchSettings(XmlConfigFile xmlConfigFile) {
    return xmlConfigFile.settings;
  }

  static final Collection fetchProfiles(XmlConfigFile xmlConfigFile) {
    return xmlConfigFile.profiles;
  }
}
