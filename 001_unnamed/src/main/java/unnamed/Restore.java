/*
 * Command-line entry point that gathers restore options, either interactively from standard input
 * or from -name=value arguments, finds the requested backup set in the active profile, and runs a
 * restore through OnlineRestoreCmd. main parses the input, builds an AppConfig, resolves the set's
 * folder name and constructs a Restore with it. restore() then reads login and server settings
 * from the same AppConfig, normalizes both paths and starts the command. A RestoreAdapter listens
 * on an EventBroadcaster2 for progress output, attached only for the span of that one startRestore
 * call.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class Restore extends ObmCallInterface {

    /**
     * Rewritten in place by Path_Fix inside restore(), so a second restore() call normalizes the
     * already-normalized value again.
     */
    private String fromPath;
    private String toPath;
    /**
     * main passes the matched set's folder name here, not its display name; restore() uses it as
     * the lookup key for getBsetConfig.
     */
    private String backupSetName;
    /**
     * Handed unchanged to OnlineRestoreCmd; main only ever supplies 0, 2 or 4.
     */
    private int overwriteMode = 0;
    /**
     * Holds "Current", a user-typed string, or empty when the interactive answer was neither yes
     * nor no; it is passed on without parsing.
     */
    private String restoreDate;
    private AppConfig context;
    private boolean restorePermissions;

    /**
     * Shared static reader used only by the interactive branch of main, which reads one answer per
     * prompt.
     */
    private static BufferedReader stdinReader = new BufferedReader(new InputStreamReader(System.in));
    private static final LanguageBundle resourceBundle = new LanguageBundle("AcbcoreRes");
    /**
     * Message templates are resolved once, when the class is initialized.
     */
    private static String  cmdWrongParameterMsg = resourceBundle.getString("CMD_WRONG_PARAMETER");
    private static String  backupSetNotFoundMsg = resourceBundle.getString("BACKUPSET_NOT_FOUND");

    public Restore( AppConfig context,
                    String backupSetName,
                    String fromPath,
                    String toPath,
                    int overwriteMode,
                    String restoreDate, boolean restorePermissions)
    {
        this.context = context;
        this.fromPath = fromPath;
        this.toPath = toPath;
        this.backupSetName = backupSetName;
        this.overwriteMode = overwriteMode;
        this.restoreDate = restoreDate;
        this.restorePermissions = restorePermissions;
    }//end of constructor

    /**
     * Runs one restore synchronously on the calling thread. Exceptions from the configuration
     * lookups or from startRestore propagate to the caller before removeListener is reached.
     */
    public final void restore()
    {
        EventBroadcaster2 ev = new EventBroadcaster2();
        RestoreAdapter ra = new RestoreAdapter();
        ev.addListener(ra);

        String loginName = context.getActiveProfile().getLoginName();
        String loginKey = context.getActiveProfile().getLoginKey();
        // Only the protocol and host are joined with "://"; no port or path is appended here.
        String serviceUrl = context.getSettings().getProtocol() + "://" + context.getSettings().getHost();
        // The key of the backup-set configuration is sent as the folder name, separately from the
        // set name passed below.
        String backupSetFolderName = context.getSettings().getBsetConfig(backupSetName).getKey();

        fromPath = Path_Fix(fromPath);
        toPath = Path_Fix(toPath);

        // Names the zip file after the current second, so two restores started within the same
        // second get the same name.
        String zipFileName = dateStamp();
        new OnlineRestoreCmd(
                            this.context,
                            loginName,
                            loginKey,
                            serviceUrl,
                            backupSetFolderName,
                            this.backupSetName,
                            this.fromPath,
                            this.toPath,
                            ev,
                            this.overwriteMode,
                            this.restoreDate,
                            zipFileName,
                            this.restorePermissions).startRestore();
        // Detaches the adapter so later events on this broadcaster print nothing.
        ev.removeListener(ra);
    }//end of restore

    /**
     * Public helper applied to both paths in restore(), so a path typed with every backslash
     * doubled reaches OnlineRestoreCmd with single ones.
     */
    public final String Path_Fix(String path){
        // collapse doubled backslashes into single ones
        return StringUtil.replace(path, "\\\\", "\\");
    }//end of Path_Fix

    /**
     * Builds local time as year-month-day-hour-minute-second joined by hyphens, each part after
     * the year padded to two digits. Calendar.MONTH is zero-based, hence the +1: March (2) becomes
     * "03". HOUR_OF_DAY gives a 24-hour clock, so 9 pm appears as "21".
     */
    private final String dateStamp() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;
        int date = cal.get(Calendar.DATE);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        int sec = cal.get(Calendar.SECOND);

        return new StringBuffer(Integer.toString(year))
        .append("-").append(month < 10 ? "0" : ""
        ).append(Integer.toString(month))
        .append("-").append(date < 10 ? "0" : ""
        ).append(Integer.toString(date)
        ).append("-").append(hour < 10 ? "0" : ""
        ).append(Integer.toString(hour)
        ).append("-").append(min < 10 ? "0" : ""
        ).append(Integer.toString(min)
        ).append("-").append(sec < 10 ? "0" : ""
        ).append(Integer.toString(sec)).toString();
    }//end of dateStamp

    /**
     * Argument count picks the mode: none is interactive, one is only meaningful as -help, two to
     * four are rejected, and five or more are parsed as options.
     */
    public static final void main(String[] argv)
                        throws IOException,
                               ParserConfigurationException,
                               SAXException,
                               BlockException,
                               BackupException2,
                               LoginFailedException
    {
        String backupSetName = "";
        // Literal two single quotes, used whenever no destination is given interactively or -to
        // has an empty value.
        String toPath = "''";
        String fromPath = "";
        String date = "";

        // Defaults: permissions restored and overwrite mode 0 unless an answer or option changes
        // them.
        boolean isPermission = true;
        int allowToReplace = 0;

        if (argv.length == 0){
            System.out.print("Enter BackupSet Name: ");
            backupSetName = stdinReader.readLine();
            System.out.print("Enter path of file(s) from server: ");
            fromPath = stdinReader.readLine();
            System.out.print("Enter path of file(s) restore to: ");
            String line = stdinReader.readLine();
            if (!line.equals(""))
                toPath = line;
            System.out.print("Do you want to restore from previous date? Yes/No >> ");
            // Answers are lower-cased, so "YES" counts; any reply other than yes or no leaves date
            // empty.
            line = stdinReader.readLine().toLowerCase();
            if ("yes".equals(line)){
                System.out.println("Please enter the date you want to restore (yyyy-MM-dd-HH-mm)");
                System.out.println("eg: 10 Jan,2005 16:31 -> 2005-01-10-16-31");
                date = stdinReader.readLine();
            }else
            if ("no".equals(line)){
                date = "Current";
            }
            System.out.print("Do you want automatic overwrite files? Yes/No >> ");
            line = stdinReader.readLine().toLowerCase();
            // Any answer other than yes or no keeps mode 0.
            if ("yes".equals(line))
                allowToReplace = 2;
            else
            if ("no".equals(line))
                allowToReplace = 4;

            System.out.print("Do you want to Restore File Permission? Yes/No >> ");
            line = stdinReader.readLine().toLowerCase();
            // Only an explicit "no" turns permission restoring off.
            if ("no".equals(line))
                isPermission = false;

        }else
        if (argv.length == 1){
            if (argv[0].startsWith("-help")){
                System.out.println("       Usage:");
                System.out.println(" ");
                System.out.println("       restore              -Use Command Line interface to input and set default file");
                System.out.println(" ");
                System.out.println("       restore [-help]      -View parameters and description");
                System.out.println(" ");
                System.out.println("       restore [-default]   - Read default setting from default file");
                System.out.println(" ");
                System.out.println("       [-backupset=<backupset name>] [-from=<path restore file from>]");
                System.out.println("       [-to=<path restore file to>] [-date=<YYYYMMDDmmss>/Current]");
                System.out.println("       [-all/-none] <--by pass to restore all the same file");
                System.out.println("       [-setPermission] <--Restore File with setting File Permission");
                return;
            }
        } else if (argv.length >= 5){
            for(int Count = 0; Count < argv.length; Count ++)
            {
                if(argv[Count].startsWith("-backupset"))
                {
                    backupSetName = argv[Count].substring(argv[Count].lastIndexOf("=")+1).trim();
                }
                if(argv[Count].startsWith("-from"))
                {
                    String from = argv[Count].substring(argv[Count].lastIndexOf("=")+1).trim();
                    if (from.length() == 0)
                        fromPath = "";
                    else
                        fromPath = from;
                }
                // Matches any argument beginning with "-to"; an empty value falls back to the same
                // quoted default as above.
                if(argv[Count].startsWith("-to"))
                {
                    String to = argv[Count].substring(argv[Count].lastIndexOf("=")+1).trim();
                    if (to.length() == 0)
                        toPath = "''";
                    else
                        toPath = to;
                }
                // -all and -none write the same variable, so whichever appears last decides.
                if(argv[Count].startsWith("-all"))
                {
                    allowToReplace = 2;
                }
                if(argv[Count].startsWith("-none"))
                {
                    allowToReplace = 0;
                }
                if(argv[Count].startsWith("-date"))
                {
                    date = argv[Count].substring(argv[Count].lastIndexOf("=")+1).trim();
                    // Compared case-insensitively, so "current" or "CURRENT" becomes "Current";
                    // any other value passes through as typed.
                    if (date.toLowerCase().equals("Current".toLowerCase()) || date.length() == 0)
                        date = "Current";
                }

                if(argv[Count].startsWith("-setPermission"))
                {
                    // Bare "-setPermission" or an empty value means true; "=Y" means true; any
                    // other value, lowercase "y" included, means false.
                    String permission = argv[Count].indexOf("=") < 0 ? "" : argv[Count].substring(argv[Count].lastIndexOf("=")+1).trim();
                    if(permission.length() == 0)
                        isPermission = true;
                    else
                        isPermission = ("Y".equals(permission))? true : false;
                }
            }//for
        }
        else if (argv.length != 0 && argv.length != 1 && argv.length != 5){
            System.out.println(cmdWrongParameterMsg);
            return;
        }
        
        AppConfig context = new AppConfig("..");
        String backUpFolderName = "";
        
        // Called before the active profile is read below.
        fetchProfileWithRetry(context);
        
        ArrayList backupList = context
                .getActiveProfile().getBackupSets();
        
        // A set matches by display name or by folder name; with no break, the last match wins, and
        // the stored value is always the folder name.
        for(int Count = 0; Count < backupList.size(); Count ++)
        {
        	 BackupSet bset = (BackupSet)backupList.get(Count);
        	 if (bset.getName().equals(backupSetName) || bset.getFolderName().equals(backupSetName))
        		 backUpFolderName = bset.getFolderName();
        }
        
        // No match, which includes the empty name left by a single non-help argument, prints the
        // not-found message and ends without restoring.
        if ("".equals(backUpFolderName)){
            System.out.println(backupSetNotFoundMsg);
            return;
        }

        Restore r = new Restore(context, backUpFolderName, fromPath, toPath, allowToReplace, date, isPermission);
        // Only the exception message is written, to standard error with no newline, and main then
        // returns normally.
        try{
            r.restore();
        }catch(Exception e){
            System.err.print(e.getMessage());
        }
    }//end of main
}//end of class Restore
