/*
 * Console step that writes the first of the given backup-set configurations to a file the user
 * names, either as a system file or as plain text depending on exportFormat. getKeyType prompts
 * for a path, asks for confirmation before overwriting an existing file, and calls the matching
 * ConfigFileUtil writer. It reports each outcome on standard output and returns one of three
 * ClientHolder results belonging to this instance: success, failure or not found. An IOException
 * makes it return null instead.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public class ConfigExportAction extends TransitionMap {
  /**
   * One distinct holder per outcome, each created with this action; getKeyType returns exactly one
   * of these fields, or null.
   */
  public final ClientHolder successResult = new ClientHolder(this);
  public final ClientHolder failureResult = new ClientHolder(this);
  public final ClientHolder notFoundResult = new ClientHolder(this);
  private static final String[] overwriteTitles = {"File exist!"};
  private static final String[] exportTitles = {"Export Configuration to file"};
  private TextLines exportPrompt;
  private TextLines overwritePrompt;
  private String exportFormat;
  private BackupSetProperties[] configurations;

  public ConfigExportAction(BackupSetProperties[] configurations, String exportFormat) {
    this.configurations = configurations;
    this.exportFormat = exportFormat;
    // Any format other than EXPORT_SYS, including an unknown one, gets the *.txt prompt.
    if ("EXPORT_SYS".equals(exportFormat)) {
      exportPrompt = new TextLines(exportTitles, "Enter File Name (*.sys): ");
    } else if ("EXPORT_TXT".equals(exportFormat)) {
      exportPrompt = new TextLines(exportTitles, "Enter File Name (*.txt): ");
    } else {
      exportPrompt = new TextLines(exportTitles, "Enter File Name (*.txt): ");
    }
    overwritePrompt = new TextLines(overwriteTitles, "Confirm Overwrite (Y/N): ");
  }

  @Override
  public final ClientHolder getKeyType() {
    try {
      // Only element 0 is exported. An empty array throws ArrayIndexOutOfBoundsException, which
      // the IOException handler below does not catch.
      BackupSetProperties backupSetProperties = this.configurations[0];
      if (backupSetProperties == null) {
        System.out.println("Current Configuration NOT Found");
        return this.notFoundResult;
      } else if (backupSetProperties.isEmpty()) {
        System.out.println("Current Configuration NOT Found");
        return this.notFoundResult;
      } else {
        // Each pass returns from one of the branches. Only when exportFormat is neither EXPORT_SYS
        // nor EXPORT_TXT does execution fall through and prompt for a path again.
        while (true) {
          this.exportPrompt.printLines();
          String toExportPath = this.exportPrompt.readAll();
          // An empty path ends the step as failureResult, not notFoundResult, even though the same
          // not-found message is printed.
          if ("".equals(toExportPath)) {
            System.out.println("Current Configuration NOT Found");
            System.out.println("");
            return this.failureResult;
          }
          File exportFile = new File(toExportPath);
          if (exportFile.exists()) {
            this.overwritePrompt.printLines();
            String confirmOverwrite = this.overwritePrompt.readAll();
            // Only Y or y, once upper-cased, confirms the overwrite. Any other answer, including
            // an empty one, returns failure without writing anything.
            if (!confirmOverwrite.toUpperCase().equals("Y")) {
              System.out.println("No file exported");
              System.out.println("");
              return this.failureResult;
            }
          }
          if ("EXPORT_SYS".equals(this.exportFormat)) {
            // A false return from the writer is treated as a failure. The user is told to try
            // again, but the method returns rather than prompting once more.
            if (ConfigFileUtil.writeSysConfig(backupSetProperties.toMap(), toExportPath)) {
              System.out.println("Current Configuration exported as system file");
              System.out.println("File Path: " + exportFile.getAbsolutePath());
              System.out.println("");
              return this.successResult;
            }
            System.out.println("Failed to export file to " + toExportPath);
            System.out.println("Please try again or use another filename");
            System.out.println("");
            return this.failureResult;
          } else if ("EXPORT_TXT".equals(this.exportFormat)) {
            if (ConfigFileUtil.writeTextConfig(backupSetProperties.toMap(), toExportPath)) {
              System.out.println("SUCCESS!");
              System.out.println("Current Configuration exported as plain text file" + toExportPath);
              System.out.println("File Path: " + exportFile.getAbsolutePath());
              System.out.println("");
              return this.successResult;
            }
            System.out.println("Failed to export file to " + toExportPath);
            System.out.println("Please try again or use another filename");
            System.out.println("");
            return this.failureResult;
          }
        }
      }
    } catch (IOException e) {
      System.out.println("");
      System.out.println("IO Exception raised when exporting configuration to file");
      e.printStackTrace();
      System.out.println("");
      System.out.println("Exit Utility");
      return null;
    }
  }
}
