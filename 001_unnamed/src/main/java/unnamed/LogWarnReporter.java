/*
 * Sends a request to a server path made of a fixed file prefix plus the inherited query string,
 * then checks the reply. checkServerReply reads only the first line of the response. Anything
 * other than the exact OK reply, or any IOException, is reported as a formatted log error on the
 * given BackupSetEvent, and nothing is thrown.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * LogWarnReporter
 */

public class LogWarnReporter extends BackupRequest
{
    /**
     * Joined with buildQueryString in getRequestPath.
     */
    private static final String logFilePrefix = AppConstants.FILE_ROOT + "LogWarn." + "obc";

    public LogWarnReporter(String connectionString,String proxyHost,String username,String password,String encryptedPassword,AppConfig config) {
        super(connectionString,proxyHost,username,password,encryptedPassword,config);
    }

    public final String getRequestPath() {
        return logFilePrefix + buildQueryString();
    }

    public final void checkServerReply(BackupSetEvent event) {
    	try{
	        InputStream inputStream = openInputStream();
	        String response;
	        try{
	            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
	            // Only this first line is compared, so a reply split over lines or padded with
	            // whitespace counts as an error. An empty stream gives null, which then goes into
	            // the error text.
	            response = reader.readLine();
	        }finally{
	            // The stream is closed even when reading fails; that failure then reaches the
	            // IOException handler below.
	            inputStream.close();
	        }
	        if("<Reply><OK/></Reply>".equals(response)){
	            // Logs are Sent Successfully.
	            return;
	        }else{
	            event.fireLogErrorEvent(AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR",response));
	        }
    	}catch(IOException ex){
	        event.fireLogErrorEvent(AppConfig.getResources().formatString1("BS_LOG_SERVER_ERROR",ex.getMessage()));
    	}
    }

}
