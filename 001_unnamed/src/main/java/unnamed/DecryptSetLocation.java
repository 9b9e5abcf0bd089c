/*
 * Backup selection whose location is placed under a fixed sub-path to give a decrypt-set path.
 */
package unnamed;

import java.io.File;

public class DecryptSetLocation extends BackupSelection
{
  private String subPath;
  private AppConfig owner;
  protected String name = "DecryptSet";
  
  public DecryptSetLocation(AppConfig value, String subPath)
  {
    super(value);
    this.subPath = subPath;
    owner = value;
  }
  
  /**
   * Joins the sub-path and the inherited location with the platform separator, so "a/b" plus "c"
   * gives "a/b/c" on Unix.
   */
  public final String getDecryptSetPath() {
    return subPath + File.separator + getLocation();
  }
}
