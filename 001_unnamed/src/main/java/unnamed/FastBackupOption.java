/*
 * Holds an enabled flag and a description for a backup option; the no-argument form is disabled
 * with an empty description, and toString returns a fixed label whatever the fields hold.
 */
package unnamed;

public class FastBackupOption
{
  private boolean enabled;
  private String description;

  public FastBackupOption()
  {
    this(false, "");
  }

  public FastBackupOption(boolean flag, String description) {
    this.enabled = flag;
    this.description = description;
  }

  public final boolean isEnabled() {
    return this.enabled;
  }

  public final String getDescription() {
    return this.description;
  }

  public final String toString() {
    return "Fast Backup";
  }
}
