package unnamed;

/**
 * Request that reports the deleted files of a backup job to the backup server
 */
public class DeletedFileEntry extends BackupRequest
{
   private static final String REQUEST_NAME = new StringBuffer().append(AppConstants.FILE_ROOT).append("DeletedFile.").append("obc").toString();

   public DeletedFileEntry(String user, String password, String backupSet, String backupJob, int seq, AppConfig config)
   {
      super(user, password, backupSet, backupJob, seq, config);
   }

   public final String getRequestPath()
   {
      return new StringBuffer().append(REQUEST_NAME).append(buildQueryString()).toString();
   }
}
