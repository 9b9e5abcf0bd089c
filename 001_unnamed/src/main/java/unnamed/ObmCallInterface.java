/*
 * Static helpers shared by the command-line tools that extend this class. They choose a profile
 * home path, sync the profile from the server with a fixed retry policy, optionally impersonate a
 * Windows user from backup-set fields, and build a sortable timestamp label. The helpers keep no
 * state and need no call order, but the profile sync can block for a long time.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public abstract class ObmCallInterface {
 /**
  * Prefers the application's default home when that path exists on disk; otherwise it falls back
  * to the given path.
  */
 protected static final String resolveProfilePath(String backupHome) {
        String obmHome = AppConfig.defaultHome();
        File defaultHomePath = new File(obmHome);
        if (defaultHomePath.exists()) {
            return obmHome;
        }
        else {
            return backupHome;
        }
    }

 protected static final void fetchProfileWithRetry(AppConfig profile) throws IOException, BlockException, LoginFailedException {
  PausableWaiter obWaiter = new PausableWaiter();
  int numRetry = 0;
  // This allows 31 attempts in total, the first plus 30 retries, with a 60-second pause after each
  // failure; a server that never answers therefore blocks for about 30 minutes before the last
  // exception is rethrown.
  long retryLimit = 30;
  long sleepMillis = 60000;
  while (true) {
   try {
    ProfileWriter profileWriter = new ProfileWriter(profile);
    profileWriter.syncProfile();
    break;
   } catch (Exception ex) {
    if (numRetry >= retryLimit) {
     System.err.println("Retried " + Long.toString(retryLimit) + " times. Giving up !");
     System.err.flush();
     throw ex;
    }
    System.err.println("Unable to get profile from server! Error=" + ex.getMessage());
    System.err.println("Retry=" + Integer.toString(numRetry) + "/" + Long.toString(retryLimit) + " Sleeping for " + Long.toString(
     sleepMillis / 1000) + " sec ...");
    System.err.flush();
    obWaiter.sleepUnlessPaused(sleepMillis);
    numRetry++;
   }
  }
 }

 protected static final void impersonateUser(BackupSet mainBackupSet) {
  // Runs only on Windows NT or later, and a missing native library (UnsatisfiedLinkError) is
  // silently ignored.
  if (SystemInfo.isWindowsNtOrLater) {
   try {
    WindowsUtil windowsLogon = new WindowsUtil();
    String logonUser = mainBackupSet.getMailTo();
    // The set's mail-from, mail-to and mail-subject fields are passed as the three impersonation
    // arguments; a null or empty mail-to skips impersonation.
    if (logonUser != null && !"".equals(logonUser))
     windowsLogon.impersonate(mainBackupSet.getMailFrom(),
      logonUser,
      mainBackupSet.getMailSubject());
   } catch (UnsatisfiedLinkError ex) {
   }
  }
 }

 protected static final String currentTimestamp() {
  Calendar cal = Calendar.getInstance();
  int year = cal.get(Calendar.YEAR);
  // One is added because Calendar months count from zero.
  int month = cal.get(Calendar.MONTH) + 1;
  int day = cal.get(Calendar.DAY_OF_MONTH);

  int hour = cal.get(Calendar.HOUR_OF_DAY);
  int minute = cal.get(Calendar.MINUTE);
  int second = cal.get(Calendar.SECOND);

  // Each field below 10 gets a leading zero, so month 3, day 5, hour 9, minute 7 and second 3
  // produce year-03-05-09-07-03, and the labels sort in time order as text.
  String labelName = Integer.toString(year) + "-" + (month < 10 ? "0" : "") +
   Integer.toString(month) + "-" + (day < 10 ? "0" : "") +
   Integer.toString(day) + "-" + (hour < 10 ? "0" : "") +
   Integer.toString(hour) + "-" + (minute < 10 ? "0" : "") +
   Integer.toString(minute) + "-" + (second < 10 ? "0" : "") +
   Integer.toString(second);
  return labelName;
 }

}
