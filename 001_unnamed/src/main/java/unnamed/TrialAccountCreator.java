/*
 * Sends a trial-account request built from the given details and checks the server's reply.
 * createTrialAccount throws an IOException with a localized account-exists message unless the
 * first reply line exactly matches the OK reply. run calls it and prints any failure to standard
 * error.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class TrialAccountCreator extends BackupTask
{
    private AppConfig account;
    
    private String accountName, password, email, company, phone, country;
    
    public TrialAccountCreator(AppConfig accountConfig, String Name,
        String password, String emailAddr, String companyName, 
        String phone, String country)
    {
        this.account = accountConfig;
        this.accountName = Name;
        this.password = password;
        this.email = emailAddr;
        this.company = companyName;
        this.phone = phone;
        this.country = country;
    }

    public final void createTrialAccount() throws IOException
    { 
        TrialAccountRequest createTrialACC = new TrialAccountRequest(account, 
            accountName, password, email, company, phone, country);
        InputStream is = createTrialACC.openInputStream();

        BufferedReader rdr = new BufferedReader(new InputStreamReader(is));
        try
        {
            // Only the first line is compared, and a null from an empty response also fails the
            // check.
            if(!"<Reply><OK/></Reply>".equals(rdr.readLine()))
            {
                throw new IOException(
                    AppConfig.getResources().getFormattedString(
                    "NEW_TRIAL_ACCOUNT_EXIST", new Object[]{accountName}));            
            }
        }
        finally
        {
            // Closes the reader whether or not the reply matched; closing it also closes the
            // request's input stream beneath it.
            rdr.close();
        }
    }
    
    public final void run()
    {
        try
        { 
            createTrialAccount();
        }
        catch(Exception e)
        { 
            // Failures are printed and not rethrown, so a caller of run sees no error.
            e.printStackTrace(System.err);
        }
    }
}
