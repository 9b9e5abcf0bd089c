package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Request that tells the backup server that a backup job has ended, with its stop status
 */
public class BackupEndLogRequest extends BackupRequest
{
	private static final String endBackupPrefix = new StringBuffer().append(AppConstants.FILE_ROOT)
			.append("EndBackup.").append("obc").toString();

	public BackupEndLogRequest(String user, String password, String backupSet, String backupJob, long seq,
			String stopStatus, AppConfig config)
	{
		super(user, password, backupSet, backupJob, seq, stopStatus, config);
	}

	public BackupEndLogRequest(String user, String password, String backupSet, String backupJob, long seq,
			String stopStatus, String protocol, String host)
	{
		super(user, password, backupSet, backupJob, seq, stopStatus, protocol, host);
	}

	public final String getRequestPath()
	{
		return new StringBuffer(endBackupPrefix).append(buildQueryString()).toString();
	}

	public final void send(BackupSetEvent be) throws IOException
	{
		String result;
		InputStream replyStream = openInputStream();
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(replyStream));
			result = reader.readLine();
		}
		finally
		{
			replyStream.close();
		}

		// anything other than the OK reply is reported as a server error
		if (!"<Reply><OK/></Reply>".equals(result))
		{
			be.fireLogErrorEvent(AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR", result));
		}
	}
}
