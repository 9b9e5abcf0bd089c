/*
 * Backup request whose path is AppConstants.FILE_ROOT followed by StartBackup.obc, with
 * buildQueryString's result appended; construction passes every value to BackupRequest.
 */
package unnamed;

public class StartBackupCommand extends BackupRequest
{
    private static final String commandPrefix;
    static
    {
        commandPrefix = AppConstants.FILE_ROOT + "StartBackup." + "obc";
    }

    public StartBackupCommand(String user, String password, String device, String appType,
            int applVersion, AppConfig appConfig)
    {
        super(user, password, device, appType, applVersion, appConfig);
    }

    public final String getRequestPath()
    {
        return commandPrefix + buildQueryString();
    }
}
