/*
 * Background task that asks the server, through a ResetPasswordLink stream, whether a user name
 * exists, and stores the answer for isUserExists.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class UserLoginChecker extends BackupTask
{
    private LanguageBundle messages;
    private AppConfig profile;
    private String userName;
    private boolean userExists = false;

    public UserLoginChecker(AppConfig profile, String userName)
    {
        this.profile = profile;
        this.userName = userName;
        this.messages = AppConfig.getResources();
    }

    public final void checkLogin() throws IOException
    {
        InputStream inputStream = new ResetPasswordLink(profile, userName).openInputStream();
        try
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String returnCode = reader.readLine(); // Get the line to do the processing.
            // Only the first line is read, and it must match exactly. Any other reply, including
            // null from an empty stream, raises an IOException with the localized connection
            // error.
            if ("<Reply><OK/></Reply>".equals(returnCode))
            {
                userExists = true;
            }
            else if ("<Reply><NO_SUCH_USER/></Reply>".equals(returnCode))
            {
                userExists = false;
            }
            else throw new IOException(this.messages.getMessage("SERVER_ERR_CONNECT"));
        }
        finally
        {
            inputStream.close();
        }
    }

    public final void run()
    {
        try
        {
           checkLogin();
        }
        catch (Exception e)
        {
            // Failures are only printed, so after a failed check isUserExists still returns false.
            e.printStackTrace(System.err);
        }
    }

   public final boolean isUserExists()
    {
        return userExists;
    }
}
