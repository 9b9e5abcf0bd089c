/*
 * Request sent to a log server with backup set, user and delimiter details. Its path is a fixed
 * log-file prefix followed by the query string the base class builds. verifyServerReply reads the
 * first reply line, and reports an IO failure or a reply other than OK as a log error event on the
 * given BackupSetEvent.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LogServerClient extends BackupRequest {

	private static final String logFilePrefix = new StringBuffer().append(AppConstants.FILE_ROOT)
			.append("LogInfo.").append("obc").toString();
	
	public LogServerClient(String logServer, String backupSet, String userName, String password,
			String delimiter, AppConfig appConfig) {
		super(logServer, backupSet, userName, password, delimiter, appConfig);
	}
	
	public final String getRequestPath() {
		return new StringBuffer(logFilePrefix)
				.append(buildQueryString()).toString();
	}
	
	public final void verifyServerReply(BackupSetEvent be) {
		String result;
		try {
			InputStream replyStream = openInputStream();
			try {
				BufferedReader reader = new BufferedReader( new InputStreamReader(replyStream) );
				result = reader.readLine();
			} finally {
				// Closing in finally releases the stream even when reading fails.
				replyStream.close();
			}
		} catch (IOException e) {
			be.fireLogErrorEvent(
					AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR",
					e.getMessage() )
			);
			return;
		}
		
		// anything other than the OK reply is reported as a server error
		if (!"<Reply><OK/></Reply>".equals(result)) {
			be.fireLogErrorEvent(
					AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR",
					result)
			);
		}
	}
}
