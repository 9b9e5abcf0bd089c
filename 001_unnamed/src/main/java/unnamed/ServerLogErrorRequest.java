/*
 * Sends a LogError request built from commandPrefix and buildQueryString. It reads one line of
 * reply and logs it under BS_LOG_SERVER_ERROR unless it is exactly the OK reply. I/O failures are
 * logged the same way instead of thrown.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ServerLogErrorRequest extends BackupRequest {
  private static final String commandPrefix =
      AppConstants.FILE_ROOT + "LogError." + "obc";

  public ServerLogErrorRequest(String host, String port, String loginName,
                               String password, String hostTag, AppConfig config) {

    super(host, port, loginName, password, hostTag, config);
  }

  public final String getRequestPath() {
    return commandPrefix + buildQueryString();
  }

  public final void readReply(BackupSetEvent event) {
    String reply;
    try {
      InputStream stream = openInputStream();

      try {
        BufferedReader reader;
        reader = new BufferedReader(new InputStreamReader(stream));
        reply = reader.readLine();
      }
      finally {
        // Closing in finally releases the stream even when readLine throws.
        stream.close();
      }

      if (!"<Reply><OK/></Reply>".equals(reply)) {
        AppConfig.getResources().logMessage("BS_LOG_SERVER_ERROR", reply);
      }
    }
    catch (IOException ex) {
      AppConfig.getResources().logMessage("BS_LOG_SERVER_ERROR", ex.getMessage());
    }
  }

}
