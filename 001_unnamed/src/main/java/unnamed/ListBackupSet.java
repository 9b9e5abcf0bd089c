/*
 * A command-line tool prints the name and ID of every backup set in the user's profile. The
 * constructor first syncs the profile with retries. ShowBackupJobs then requests the profile with
 * the stored login ID and password, parses the stream, makes the result the active profile and
 * prints one line per set. A profile named USER-REMOVED prints nothing.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ListBackupSet extends ObmCallInterface {
 private AppConfig profile;

    public ListBackupSet(AppConfig settings) {
  profile = settings;
  init();
 }
    public final void init() {
  try {
   fetchProfileWithRetry(profile);      
  }catch (Exception ex) {
   System.out.println("Unable to get Profile, Reason ="+ex.getMessage());
  }
 }
    public final void ShowBackupJobs() throws IOException, BlockException, LoginFailedException {
  AppConfigFile config = profile.getSettings();
  String loginName = config.getId();
  String password = config.getPassword();
  // Requests the profile again with the stored credentials, separately from the sync done in the
  // constructor.
  InputStream mainStream = new ProfileUrlRequest(profile,
      loginName,
     password).openInputStream();
  try {
   UserBackupXml userXml = new UserBackupXml(profile, mainStream);
   // This is stored before the removed-user check, so the active profile is replaced even when
   // nothing is printed.
   profile.setActiveProfile(userXml);
   if (userXml.getName().equals("USER-REMOVED"))
    return;
   ArrayList itemList = userXml.getItems();
   for (int i = 0; i < itemList.size(); i++) {
    BackupSet eachBackupSet = (BackupSet) itemList.get(i);
    // The folder name is printed as the ID; it is the same value the selection dialog lists.
    String BSID = eachBackupSet.getFolderName();
    String BSName = eachBackupSet.getName();
    System.out.println("BackupSet Name= "+BSName+", ID= "+BSID);
   }
  }
  catch (BlockException ex) {
   // The exception is printed here and rethrown, so main prints its trace a second time before
   // exiting with -1.
   ex.printStackTrace();
   throw ex;
  }
 } 
 public static final void main(String[] arg) {
  try {
   String homeDir = "";

   // With no arguments, the home defaults to the parent of the working directory.
   if (arg.length < 1) {
    homeDir = "..";
   }

   if (arg.length == 1) {
    homeDir = arg[0];
    File restoreTo = new File(homeDir);
    if (!restoreTo.exists() || !restoreTo.isDirectory()) {
     throw new Exception("OBM_HOME '" + restoreTo.getAbsolutePath() +
           "' does not exist.");
    }
   }

   AppConfig settingsHandler;
   // With two or more arguments, the first is the home and is not checked in this case, the second
   // is the settings home and must be an existing directory, and further arguments are ignored.
   if (arg.length > 1) {
    String settingsHome = arg[1];
    File restoreTo = new File(settingsHome);
    if (!restoreTo.exists() || !restoreTo.isDirectory()) {
     throw new Exception("SETTING_HOME '" + restoreTo.getAbsolutePath() +
           "' does not exist.");
    }
    settingsHandler = new AppConfig(arg[0], settingsHome);
   }
   else {
    settingsHandler = new AppConfig(homeDir);
   }

   new ListBackupSet(settingsHandler).ShowBackupJobs();
   System.exit(0);
  }
  catch (Exception ex) {
   ex.printStackTrace(System.err);
   System.exit( -1);
  }
 }
}
