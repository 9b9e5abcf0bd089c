/*
 * Builds a checksum request for a backup set by adding OTHERS to the inherited request fields, and
 * CHECKSUM=LAST when the backup type is "I".
 */
package unnamed;

public class ChecksumCommand extends BackupRequest
{
  private static final String commandPrefix = AppConstants.FILE_ROOT + "GetChecksum." + "obc";

  public ChecksumCommand(String server, String login, String pwd, String bSet, String others, int version, AppConfig config, String backupType)
  {
    super(server, login, pwd, bSet, version, config);

    setString("OTHERS", others);
    // Because the literal is compared first, a null backupType just skips CHECKSUM.
    if ("I".equals(backupType)) {
      setString("CHECKSUM", "LAST");
    }
  }

  public final String getRequestPath()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(commandPrefix);
    buf.append(this.buildQueryString());
    return buf.toString();
  }

}
