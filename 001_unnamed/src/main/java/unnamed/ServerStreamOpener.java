/*
 * Opens input streams for NextAdInfoRequest and GetAdFileRequest, reusing values read from the
 * server settings once in the constructor.
 */
package unnamed;

import java.io.InputStream;

public class ServerStreamOpener {
    private String user;

    private String backupSetId;
    
    protected AppConfig server;
    
    public ServerStreamOpener(AppConfig server) {
        this.server = server;
        
        AppConfigFile config = server.getSettings();
        user = config.getId();

        // The field backupSetId is filled from getPassword(), and both requests receive it as the
        // argument after user.
        backupSetId = config.getPassword();
    }

    public final InputStream openRequestStream(String startId) {
        return new NextAdInfoRequest(server, user, backupSetId,
                startId).openInputStream();
    }

    public final InputStream openStatusStream(String advertisementId) {
        return new GetAdFileRequest(server, user,
                backupSetId, advertisementId).openInputStream();
    }
}
