/*
 * Console step that shows a one-line menu, asks for a configuration file name and tries to load
 * it. An existing file is parsed by ConfigFileUtil.loadConfig into BackupSetProperties and, if not
 * empty, stored in the first slot of the array passed to the constructor, so the caller sees the
 * result there. getKeyType reports the outcome by returning one of its two ClientHolder fields, or
 * null after an IOException.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

public class ConfigFileImporter
  extends TransitionMap
{
  /**
   * Each holder is built with this importer; getKeyType returns successResult only after storing
   * new properties and skipResult for every recoverable problem.
   */
  public final ClientHolder successResult = new ClientHolder(this);
  public final ClientHolder skipResult = new ClientHolder(this);

  private BackupSetProperties[] configTargets = null;
  private static final String[] menuItems = { "Read in Configuration from file" };
  private TextLines prompt;

  public ConfigFileImporter(BackupSetProperties[] targets) {
    this.configTargets = targets;

    this.prompt = new TextLines(menuItems, "Enter File Name (*.sys or *.txt): ");
  }

  public final ClientHolder getKeyType()
  {
    try {
      this.prompt.printLines();
      String fileName = this.prompt.readAll();
      System.out.println("");
      // A blank entry skips the import without touching the file system.
      if ("".equals(fileName)) {
        System.out.println("File name or path NOT provided");
        System.out.println("");
        return this.skipResult;
      }if (new File(fileName).exists()) {
        HashMap content = ConfigFileUtil.loadConfig(fileName);

        BackupSetProperties properties = new BackupSetProperties(content);
        // A file that yields no related properties leaves the target array untouched.
        if (properties.isEmpty()) {
          System.out.println("Specified file contain no related information.");
          System.out.println("Skipped importing from " + fileName);
          System.out.println("");
          return this.skipResult;
        }
        // Only index 0 is written; its earlier contents are replaced and other elements stay as
        // they were.
        this.configTargets[0] = properties;
        System.out.println("Read in succesfully from " + fileName);
        System.out.println("");
        return this.successResult;
      }
      System.out.println("File does not exist");
      System.out.println("Please provide the correct name or path");
      System.out.println("");
      return this.skipResult;
    }
    catch (IOException e)
    {
      // After this message the method falls through to return null rather than either holder.
      System.out.println("IO Exception raised when reading configuration from file");
      e.printStackTrace();
      System.out.println("");
      System.out.println("Exit Utility");
    }return null;
  }
}
