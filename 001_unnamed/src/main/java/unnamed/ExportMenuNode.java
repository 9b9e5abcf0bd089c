package unnamed;

import java.io.IOException;

/**
 * Main menu of ListConfigurationFile: read in a configuration file, export the
 * current configuration as a .sys or .txt file, report it, or exit.
 */
public class ExportMenuNode
  extends TransitionMap
{
  public final ClientHolder firstOption = new ClientHolder(this);
  public final ClientHolder secondOption = new ClientHolder(this);
  public final ClientHolder thirdOption = new ClientHolder(this);
  public final ClientHolder fourthOption = new ClientHolder(this);
  public final ClientHolder fifthOption = new ClientHolder(this);

  private static final String[] menuItems = {
    "OBM Configuration File Utility",
    "------------------------------",
    "1) Read in Configuration from file",
    "2) Export Configuration as system file (*.sys)",
    "3) Export Configuration as plain text file (*.txt)",
    "4) Report Current Configuration",
    "5) Exit" };
  private TextLines prompt;

  public ExportMenuNode() {
    this.prompt = new TextLines(menuItems, "Enter your choice (1-5): ");
  }

  public final ClientHolder getKeyType()
  {
    try {
      while (true) {
        this.prompt.printLines();
        String choice = this.prompt.readAll().trim();
        System.out.println("");
        if ("1".equals(choice))
          return this.firstOption;
        if ("2".equals(choice))
          return this.secondOption;
        if ("3".equals(choice))
          return this.thirdOption;
        if ("4".equals(choice))
          return this.fourthOption;
        if ("5".equals(choice))
          return this.fifthOption;

        System.out.println("Invalid choice: " + choice);
        System.out.println("Please enter a number from 1 to 5");
        System.out.println("");
      }
    }
    catch (IOException e)
    {
      System.out.println("IO Exception raised when reading the choice");
      e.printStackTrace();
      System.out.println("");
      System.out.println("Exit Utility");
    }
    return null;
  }
}
