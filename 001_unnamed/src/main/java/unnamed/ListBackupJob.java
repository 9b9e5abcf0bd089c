/*
 * A command-line tool prints the backup jobs stored for one backup set. main chooses the settings
 * from the arguments, the constructor syncs the profile from the server with retries, and
 * showRestoreJob looks up the set in the active profile and prints its name, its folder name and
 * each job entry. The tool exits with 0 after running and with -1 on a usage error or an exception
 * that reaches main.
 */
package unnamed;

import java.io.File;

public class ListBackupJob
    extends ObmCallInterface {
  private AppConfig profile;
  private String backupSetId = "";

  public ListBackupJob(AppConfig settings, String b) {
    profile = settings;
    backupSetId = b;
    // Syncs during construction so showRestoreJob sees a fetched profile; if every retry fails,
    // the error is only printed and construction still succeeds.
    init();
  }

  public final void init() {
    try {
      fetchProfileWithRetry(profile);
    }
    catch (Exception ex) {
      System.out.println("Unable to get Profile, Reason =" + ex.getMessage());
    }
  }

  public final void showRestoreJob() {
    // The lookup and the listing setup run outside the try below, so their exceptions reach main,
    // which prints them and exits with -1.
    BackupSet mainBackupSet = profile.getActiveProfile().findItemByName(
        backupSetId);
    BackupFileListing browser = new BackupFileListing(profile, mainBackupSet);
    try {
      ItemList jobList = browser.listBackupJobs();
      System.out.println(mainBackupSet.getName() + " [" +
                         mainBackupSet.getFolderName() + "]");
      for (int i = 0; i < jobList.size(); i++) {
        StringWrapper folder = (StringWrapper) jobList.get(i);
        System.out.println(folder.getValue());
      }
    }
    catch (Exception ex) {
      // Any failure while listing or printing, not only a missing set, prints this message and
      // returns normally, so main still exits 0.
      System.out.println("BackupSet not found!");
    }

  }

  public static final void main(String[] arg) {
    try {
      String homeDir = "";
      String settingsHome = "";

      if (arg.length < 1) {
        System.err.println(
            "Usage: java ListBackupJob [BACKUPSET-ID] [OBM_HOME] [SETTING_HOME] ");
        System.exit( -1);
        return;
      }

      String backupSetId = arg[0];

      // With only the set ID, the home defaults to the parent of the working directory.
      if (arg.length == 1) {
        homeDir = "..";
      }

      // The home directory is checked for existence only in this two-argument form.
      if (arg.length == 2) {
        homeDir = arg[1];
        File restoreTo = new File(homeDir);
        if (!restoreTo.exists() || !restoreTo.isDirectory()) {
          throw new Exception("OBM_HOME '" + restoreTo.getAbsolutePath() +
                              "' does not exist.");
        }
      }

      // With three or more arguments the second is the home and the third the settings home; only
      // the settings home is checked, and any further arguments are ignored.
      if (arg.length > 2) {
        String restoreTo = arg[1];
        settingsHome = arg[2];
        File restoreFrom = new File(settingsHome);
        if (!restoreFrom.exists() || !restoreFrom.isDirectory()) {
          throw new Exception("SETTING_HOME '" + restoreFrom.getAbsolutePath() +
                              "' does not exist.");
        }
        AppConfig appConfig = new AppConfig(restoreTo, settingsHome);
        new ListBackupJob(appConfig, backupSetId).showRestoreJob();
      }
      else {
        AppConfig appConfig = new AppConfig(homeDir);
        new ListBackupJob(appConfig, backupSetId).showRestoreJob();
      }

      System.exit(0);
    }
    catch (Exception ex) {
      ex.printStackTrace(System.err);
      System.exit( -1);
    }
  }
}
