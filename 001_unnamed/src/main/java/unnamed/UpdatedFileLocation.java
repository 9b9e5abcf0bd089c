/*
 * Backup request whose path is a fixed file name under the application's file root, followed by
 * the inherited query string.
 */
package unnamed;

public class UpdatedFileLocation extends BackupRequest
{
   /**
    * Built once when the class loads, from the file root plus UpdatedFile.obc.
    */
   private static final String UPDATED_FILE_NAME = new StringBuffer().append(AppConstants.FILE_ROOT).append("UpdatedFile.").append("obc").toString();

   public UpdatedFileLocation(String server, String user, String password, String type, int port, AppConfig schedule)
   {
      super(server, user, password, type, port, schedule);
   }

   public final String getRequestPath()
   {
      return new StringBuffer().append(UPDATED_FILE_NAME).append(buildQueryString()).toString();
   }
}
