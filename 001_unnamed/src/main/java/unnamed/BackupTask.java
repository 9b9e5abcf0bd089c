/*
 * Abstract base for backup-related Runnable tasks: a subclass supplies run() and calls the
 * protected helpers from it. The helpers run pre- and post-backup external commands, write the
 * logout and offline lists beside the settings file, save the active profile, and enable Windows
 * backup or restore privileges. All helpers share one localized message bundle and one optional
 * BackupSetEvent, and every log or error message goes through that event. When the task was built
 * without an event, each helper still does its work but reports nothing. The two timestamp helpers
 * are static and need no instance.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.afc.util.WindowsUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class BackupTask implements Runnable
{
    /**
     * 1000 * 60 * 60 = 3,600,000, which fits in an int. writeOfflineList uses it to turn an hour
     * count into milliseconds.
     */
    private final long ONE_HOUR_MS = 1000 * 60 * 60;
    private LanguageBundle messages;
    /**
     * This field is null when the no-argument constructor was used. Every logging call tests it
     * for null first, so such a task runs its steps without logging.
     */
    private BackupSetEvent event;

    public abstract void run();

    public BackupTask()
    {
        this(null);
    }

    public BackupTask(BackupSetEvent event)
    {
        // Supplies the localized start and stop messages that surround command runs.
        this.messages = AppConfig.getResources();
        this.event = event;
    }

    /**
     * Enables the Windows backup privilege when running on Windows NT or later.
     * See WindowsUtil for details.
     */
    protected final void enableBackupPrivilege2(BackupSet backupSet)
    {
        if (SystemInfo.isWindowsNtOrLater)
        {
            WindowsUtil windows = new WindowsUtil();
            windows.enableBackupPrivilege();
        }
    }

    /** This function returns the current timestamp string in the following format:
     *  yyyy-MM-dd-HH-mm-ss
     */
    public final static String currentDateTimeString()
    {
        Calendar calendar = Calendar.getInstance();
        int year    = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to give a value from 1 to 12.
        int month   = calendar.get(Calendar.MONTH) + 1;
        int day     = calendar.get(Calendar.DATE);
        int hour    = calendar.get(Calendar.HOUR_OF_DAY);
        int minute  = calendar.get(Calendar.MINUTE);
        int second  = calendar.get(Calendar.SECOND);

        StringBuffer buffer = new StringBuffer();
        buffer.append(Integer.toString(year)).append("-");
        // Values under 10 get a leading zero so every field after the year is two digits: month 3
        // becomes "03" and 12 stays "12". The year is written unpadded.
        buffer.append((month  < 10) ? "0" : "").append(Integer.toString(month)).append("-");
        buffer.append((day    < 10) ? "0" : "").append(Integer.toString(day)).append("-");
        buffer.append((hour   < 10) ? "0" : "").append(Integer.toString(hour)).append("-");
        buffer.append((minute < 10) ? "0" : "").append(Integer.toString(minute)).append("-");
        buffer.append((second < 10) ? "0" : "").append(Integer.toString(second));
        return buffer.toString();
    }

    /**
     * Builds the same yyyy-MM-dd-HH-mm-ss string as currentDateTimeString, by the same steps, from
     * the default calendar.
     */
    public final static String currentDateTimeStamp()
    {
        Calendar calendar = Calendar.getInstance();
        int year    = calendar.get(Calendar.YEAR);
        int month   = calendar.get(Calendar.MONTH) + 1;
        int day     = calendar.get(Calendar.DATE);
        int hour    = calendar.get(Calendar.HOUR_OF_DAY);
        int minute  = calendar.get(Calendar.MINUTE);
        int second  = calendar.get(Calendar.SECOND);

        StringBuffer buffer = new StringBuffer();
        buffer.append(Integer.toString(year)).append("-");
        buffer.append((month  < 10) ? "0" : "").append(Integer.toString(month)).append("-");
        buffer.append((day    < 10) ? "0" : "").append(Integer.toString(day)).append("-");
        buffer.append((hour   < 10) ? "0" : "").append(Integer.toString(hour)).append("-");
        buffer.append((minute < 10) ? "0" : "").append(Integer.toString(minute)).append("-");
        buffer.append((second < 10) ? "0" : "").append(Integer.toString(second));
        return buffer.toString();
    }

    /** This function executes the pre-backup command(s).
     *  @param commands The list of Commands.
     * */
    protected final void runPreCommands(ArrayList commands)
    {
        // The start message goes to both the local log and the server log before any command runs.
        // The stop message follows after the last command, even if some commands failed.
        String message = messages.getMessage("BS_PRECMD_START");
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogInfoEvent(message);
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogServerInfoEvent(message);
        this.runCommands(commands);
        message = messages.getMessage("BS_PRECMD_STOP");
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogInfoEvent(message);
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogServerInfoEvent(message);
    }

    /** This function executes the post-backup command(s).
     *  @param commands The list of Commands.
     * */
    protected final void runPostCommands(ArrayList commands)
    {
        // Same bracketing as runPreCommands, using the post-command message keys.
        String message = messages.getMessage("BS_POSTCMD_START");
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogInfoEvent(message);
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogServerInfoEvent(message);
        this.runCommands(commands);
        message = messages.getMessage("BS_POSTCMD_STOP");
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogInfoEvent(message);
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogServerInfoEvent(message);
    }

    /** This function executes the list of command(s).
     *  @param commands The list of Commands.
     * */
    private final void runCommands(ArrayList commands)
    {
        // A null list is treated as empty. The commands run one at a time, in list order.
        for (int i = 0; (commands != null) && (i < commands.size()); i++)
        {
            // The cast and the getters are outside the try. An element that is not a BackupCommand
            // therefore throws out of the loop, and only failures inside runCommand are caught.
            BackupCommand command = (BackupCommand) commands.get(i);
            String label = command.getName();
            String cmd_text = command.getPath();
            String cmd_dir = command.getWorkingDir();
            try
            {
                this.runCommand(label, cmd_text, cmd_dir);
            }
            catch (Exception e)
            {
                // A failed command is logged as an error of the form [label][command] message, and
                // the loop goes on to the next command. For example, label Dump, command
                // backup.bat and message "denied" give "[Dump][backup.bat] denied".
                String error = MessageFormat.format("[{0}][{1}] {2}", new Object[]{ label, cmd_text, e.getMessage() });
                if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogErrorEvent(new Exception(error));
            }
        }
    }

    /** This function executes a single backup command.
     *  @param label        The label of this command, shown in the log.
     *  @param commandText  This is the shell/external command to be executed.
     *  @param directory    This is the directory in which 'commandText' is run; ignored if it does not exist.
     * */
    private final void runCommand(String label, String commandText, String directory) throws IOException, InterruptedException
    {
        Object[] arguments = new Object[] { label, commandText };
        // The label and command text are logged as "[label] command" before the process starts.
        String info = MessageFormat.format("[{0}] {1}", arguments);

        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogInfoEvent(info);
        if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogServerInfoEvent(info);

        // The forwarder is built from this task and the label, and it is attached to the listener
        // passed to ProcessUtil.exec2. The finally block removes it again, so it is detached even
        // when exec2 throws.
        JobLogForwarder forwarder = new JobLogForwarder(this, label);
        ProcessListener listener = new ProcessListener();
        listener.addListener(forwarder);
        try
        {
            // A null directory makes the File constructor throw NullPointerException, which
            // runCommands catches and logs like any other failure. A path that does not exist is
            // passed on as null instead.
            File dir = new File(directory);
            if (!dir.exists()) dir = null;

            ProcessUtil.exec2(commandText, null, dir, listener);
        }
        finally
        {
            listener.removeListener(forwarder);
        }
    }

    protected final void writeLogoutList(AppConfig config)
    {
        // The list file lives in the directory that holds the settings file.
        String home = config.getSettings().getFile().getParentFile().getAbsolutePath();
        File logoutFile = new File(home, "LogoutBset.ini");
        try
        {
            // The file is created even when auto-logout is off, and the else branch then deletes
            // it. Any exception along the way is reported through the event's error channel
            // instead of being thrown.
            if (!logoutFile.exists()) logoutFile.createNewFile();
            if (config.getActiveProfile().isAutoLogoutEnabled())
            {
                ArrayList backupSets = config.getActiveProfile().getBackupSets();
                // FileWriter replaces earlier contents, so the file holds only the lines written
                // in this pass.
                BufferedWriter writer = new BufferedWriter(new FileWriter(logoutFile));
                try
                {
                    for (int i = 0; i < backupSets.size(); i++)
                    {
                        BackupSet bset = (BackupSet) backupSets.get(i);

                        // Only sets whose isChecksumEnabled returns true get a line, in the form
                        // folderName,tempDir,name.
                        if (bset.isChecksumEnabled())
                        {
                            String bsetID = bset.getFolderName();
                            String bsetName = bset.getName();
                            String tempDirectory = bset.getTempDir();

                            writer.write(bsetID);
                            writer.write(",");
                            writer.write(tempDirectory);
                            writer.write(",");
                            writer.write(bsetName);
                            writer.newLine();
                        }
                    }
                }
                finally
                {
                    writer.close();
                }
            }
            else
            {
                // We simply delete the file.
                FileUtil.deleteTree(logoutFile);
            }
        }
        catch (Exception e)
        {
            // Only the exception's message is passed on. With no event attached, the failure is
            // not reported anywhere.
            if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogErrorEvent(e.getMessage());
        }
    }

    protected final void writeOfflineList(AppConfig config)
    {
        // Uses the same location and the same create-then-write-or-delete handling as
        // writeLogoutList. Here the switch is isOfflineNotificationEnabled and the file is
        // OfflineBset.ini.
        String home = config.getSettings().getFile().getParentFile().getAbsolutePath();
        File offlineFile = new File(home, "OfflineBset.ini");
        try
        {
            if (!offlineFile.exists()) offlineFile.createNewFile();
            if (config.getActiveProfile().isOfflineNotificationEnabled())
            {
                ArrayList backupSets = config.getActiveProfile().getBackupSets();
                BufferedWriter writer = new BufferedWriter(new FileWriter(offlineFile));
                try
                {
                    for (int i = 0; i < backupSets.size(); i++)
                    {
                        BackupSet bset = (BackupSet) backupSets.get(i);
                        // Only paused sets are listed. Each line has eight comma-separated fields:
                        // folder name, temp dir, offline time in ms, start time in ms, formatted
                        // start time, alert flag, schedule flag, and name.
                        if (bset.isPaused())
                        {
                            String bsetID = bset.getFolderName();
                            String bsetName = bset.getName();
                            String tempDirectory = bset.getTempDir();
                            long lastBackup = bset.getStartTime();
                            // The offline time is errorCount*24 + warningCount hours. For 2 errors
                            // and 5 warnings that is 53 hours, and 53 * 3,600,000 = 190,800,000
                            // ms. The int hour count is widened to long before the multiplication.
                            int numDays = (bset.getErrorCount() * 24) + bset.getWarningCount();
                            long offlineTime = numDays * ONE_HOUR_MS;
                            writer.write(bsetID);
                            writer.write(",");
                            writer.write(tempDirectory);
                            writer.write(",");
                            writer.write(Long.toString(offlineTime));
                            writer.write(",");
                            writer.write(Long.toString(lastBackup));
                            writer.write(",");
                            // The locale comes from the language setting. Only a locale equal to
                            // Locale.JAPAN or Locale.JAPANESE gets the four-letter EEEE weekday
                            // pattern; every other locale gets EEE.
                            Locale locale = LocalizedMessages.getLocaleForName(config.getSettings().getLanguage());
                            if (Locale.JAPAN.equals(locale) || Locale.JAPANESE.equals(locale))
                                writer.write(DateUtil.format(new Date(lastBackup), "EEEE yyyy-MM-dd HH:mm" , locale));
                            else writer.write(DateUtil.format(new Date(lastBackup), "EEE yyyy-MM-dd HH:mm" , locale));
                            writer.write(",");
                            // The per-set alert and schedule settings are written as Y or N.
                            writer.write((config.getSettings().isOfflineAlertEnabled(bsetID)) ? "Y" : "N");
                            writer.write(",");
                            writer.write((config.getSettings().isRunScheduled(bsetID)) ? "Y" : "N");
                            writer.write(",");
                            writer.write(bsetName);
                            writer.newLine();
                        }
                    }
                }
                finally
                {
                    writer.close();
                }
            }
            else
            {
                // We simply delete the file.
                FileUtil.deleteTree(offlineFile);
            }
        }
        catch (Exception e)
        {
            if (BackupTask.getEvent(this) != null) BackupTask.getEvent(this).fireLogErrorEvent(e.getMessage());
        }
    }

    protected final void ensureOutputFile(AppConfig config) throws IOException
    {
        // Creates any missing parent directories of the profile file, then saves the active
        // profile there. Errors from saving are not caught in this method.
        File destination = config.profileFile();
        File parent = destination.getParentFile();
        if ((parent != null) && !parent.exists()) parent.mkdirs();
        config.getActiveProfile().saveTo(destination);
    }

    /**
     * Enables the Windows restore privilege when running on Windows NT or later.
     * See WindowsUtil for details.
     */
    protected final void enableRestorePrivilege2()
    {
        if (SystemInfo.isWindowsNtOrLater)
        {
            WindowsUtil windows = new WindowsUtil();
            windows.enableRestorePrivilege();
        }
    }

    /**
     * Static accessor through which the helpers reach the event. Code in the same package can also
     * call it. The result may be null.
     */
    static final BackupSetEvent getEvent(BackupTask task)
    {
        return task.event;
    }
}
