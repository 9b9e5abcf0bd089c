/*
 * Sends a request to a fixed server path whose query carries the user and backup-set ID given to
 * the constructor, then checks the server's one-line reply. sendWithRetry waits first, opens a
 * stream with openInputStream and reads its first line. It returns quietly on either accepted OK
 * form and reports any other reply as a log error event. An IOException gets exactly one more
 * attempt, and any failure leaves the method as an unchecked throw.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class BackupSetLogRequest extends LoginRequest {
    
    private String user;
    
    private String backupSetId;
    
    public BackupSetLogRequest(String user, String password, String backupSetId,
        String host, String port) {
    
        super(user, password, host, port);
        
        this.user = user;
        
        this.backupSetId = backupSetId;
    }

    public final String getRequestPath() {   
        return "/obs/debug/dbs/addBackupSet.do" + buildQuery();
    }

    /**
     * The query is built from the raw field values, and the same backupSetId is sent as both
     * backupSetID and backupSetName.
     */
    protected final String buildQuery() {
        return ("?user=" + user
            + "&backupSetID=" + backupSetId
            + "&backupSetName=" + backupSetId);
    }
    
    public final void sendWithRetry(BackupSetEvent event) {
        try {
            
            new PausableWaiter().sleepUnlessPaused(500L);
            
            try {
                InputStream inputStream = openInputStream();
    
                BufferedReader inputReader = new BufferedReader(
                    new InputStreamReader(inputStream));
                    
                // Only the first line counts; readLine gives null on an empty reply, which matches
                // neither OK form and so is reported as an error.
                String reply = inputReader.readLine();
                
                if ("<Reply><OK/></Reply>".equals(reply) 
                        || "<Reply>OK</Reply>".equals(reply)) return;
    
                // A non-OK reply is reported through the event and ends the method normally, with
                // no retry and no exception.
                event.fireLogErrorEvent(AppConfig.getResources().getMessage(
                    "BS_LOG_SERVER_ERROR", reply));
            }
    
            // the request is tried once more before giving up
            catch(IOException exception) {
                
                try {
                    InputStream inputStream = openInputStream();
        
                    BufferedReader inputReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                        
                    String reply = inputReader.readLine();
                    
                    if ("<Reply><OK/></Reply>".equals(reply)
                            || "<Reply>OK</Reply>".equals(reply)) return;
        
                    event.fireLogErrorEvent(AppConfig.getResources().getMessage(
                        "BS_LOG_SERVER_ERROR", reply));
                }
        
                catch(IOException retryException) {
                    // A second IOException becomes a plain Exception with the localized message,
                    // and the outer catch rethrows it unchecked.
                    String logMessage = AppConfig.getResources().getMessage(
                        "BS_LOG_SERVER_ERROR", retryException.getMessage());
                    
                    throw new Exception(logMessage);
                }
            }
        }
        
        catch(Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the erased cast lets any
        // Throwable escape unwrapped; the return type lets callers write throw and end that path.
        throw (T) thrown;
    }
}
