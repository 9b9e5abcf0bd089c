package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Asks the backup server whether it takes new trial registrations; an
 * IOException means the server cannot be reached.
 */
public class ConnectionChecker
{
    private AppConfig config;

    private boolean connected = false;

    public ConnectionChecker(AppConfig config)
    {
        this.config = config;
    }

    public final void check() throws IOException
    {
        InputStream is = new TrialEnableCheck(config).openInputStream();

        BufferedReader rdr = new BufferedReader(new InputStreamReader(is));
        try
        {
            connected = "<Reply><OK/></Reply>".equals(rdr.readLine());
        }
        finally
        {
            rdr.close();
        }
    }

    public final boolean isConnected()
    {
        return connected;
    }
}
