/*
 * Builds the request path for the GetChecksumInfo call: the fixed prefix followed by the query
 * string made from the parameters set in the constructor.
 */
package unnamed;

public class ChecksumInfoCommand extends BackupRequest {
   private static final String commandPrefix;

   public ChecksumInfoCommand(String protocol, String server, String userpass, String user, String password, int timeout, AppConfig licenseCode, String uk) {
      super(protocol, server, userpass, user, timeout, licenseCode);
      this.setString("OTHERS", password);
      // Only the exact string "I" adds CHECKSUM=LAST; null or any other value leaves it unset.
      if ("I".equals(uk)) {
         this.setString("CHECKSUM", "LAST");
      }

   }

   public final String getRequestPath() {
      StringBuffer b = new StringBuffer();
      b.append(commandPrefix);
      b.append(this.buildQueryString());
      return b.toString();
   }

   static {
      commandPrefix = new StringBuffer().append(AppConstants.FILE_ROOT).append("GetChecksumInfo.").append("obc").toString();
   }
}
