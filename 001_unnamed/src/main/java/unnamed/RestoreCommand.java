package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.EventListener;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * One restore job for the backup set named in the BackupSelection. Progress and errors go out
 * through dialogHandler, and the final status goes to the monitor's job log.
 */
public class RestoreCommand extends BackupTask {
    // ===================
    // Resources
    // ===================

    private static final LanguageBundle messages2 = AppConfig.getResources();

    // ===========
    // String to show when skipping online restore command
    // ===========
    private static final String skipMessage = messages2.getString("ONLINE_RESTORE_CMD_SKIP_MSG");

    // ===========
    // String to show when starting online restore command
    // ===========
    private static final String startMessage = messages2.getString("ONLINE_RESTORE_CMD_START_MSG");

    // ===========
    // String to show when downloading file list
    // ===========
    private static final String downloadingListMessage =
            messages2.getString("ONLINE_RESTORE_CMD_DOWNLOADING_FILELIST_MSG");

    // ===========
    // String to show when all files are finished
    // ===========
    private static final String endMessage = messages2.getString("ONLINE_RESTORE_CMD_END_MSG");

    // ===========
    // String to show when there is no file found
    // ===========
    protected final String noFileFoundMessage = messages2.getString("NO_FILE_FOUND_CMD");

    // ===========
    // IPC dir that contains BackupSet dir
    // ===========
    private static final String IPC_BACKUP_SET_DIR =
            new StringBuffer().append("ipc").append(File.separator).append("BackupSet").toString();

    // ===================
    // Instance variables
    // ===================

    private boolean stopped = false;

    // ===========
    // File backupPath to restore to
    // ===========
    private String backupPath;

    private String backupSetId;

    // ===========
    // restore file list
    // ===========
    private DownloadSetHandler restoreResult;

    // ===========
    // backup set object
    // ===========
    private BackupSet selectedSet;

    // ===========
    // unique job name for this restore
    // ===========
    private String sessionPath;

    // ===========
    // 'selected' backup sets
    // ===========
    private BackupSelection restoreOptions;

    // ===========
    // AppConfig
    // ===========
    protected AppConfig context;

    // ===========
    // to send restore info
    // ===========
    private EventBroadcaster2 dialogHandler;

    // ===========
    // parent component for handler to use
    // ===========
    private Dialog dialog;

    // ===========
    // monitor to record restore status to file
    // ===========
    private JobLogWriter monitor;

    private EventListener listener;
    /**
     * Sent to the handler in cleanup(). finish() changes it to [erro] or [warn].
     */
    private String logPrefix = "[info]";

    public RestoreCommand(AppConfig context) {
        // No alternate restore location and no parent dialog.
        this(context, new BackupSelection(context), "", new EventBroadcaster2(), null);
    }

    public RestoreCommand(AppConfig context, BackupSelection bs, String backupPath, EventBroadcaster2 dialogHandler,
            Dialog dialog) {
        listener = new LogForwarder(this);

        // initiate instance variables

        this.context = context;
        this.restoreOptions = bs;
        this.backupSetId = bs.getLocation();

        // save a reference to the handler
        this.dialogHandler = dialogHandler;
        this.backupPath = backupPath;
        // Removed again in cleanup(), which run() always calls.
        this.dialogHandler.addListener(listener);
        // Must come after context and backupSetId are assigned above, because the monitor is built
        // from them and started at once.
        initMonitor();
        this.dialog = dialog;
    }

    // ===========
    // body of thread
    // ===========
    public void run() {
        // Any exception from doRestore is reported as an error status. cleanup runs in every case.
        try {
            doRestore();
        } catch (Exception exception) {
            dialogHandler.fireErrorStatus(exception.getMessage());
        } finally {
            // clean up
            cleanup();
        }
    }

    //
    // restore the selected backupSetSelected
    //
    public void doRestore()
            throws IOException, ParserConfigurationException, SAXException, BlockException, RestoreListException {
        // state 'running'
        enableRestorePrivilege2();

        // send a startRestore message through handler
        dialogHandler.fireStartRestore("");

        // obtain timestamp
        String timeStamp = timestamp();

        // constuct a worker
        RestoreWorker worker;
        // This local copy shadows the field for the rest of the method.
        AppConfig context = this.context;
        String owner = context.getActiveProfile().getName();
        String username = context.getActiveProfile().getDirectory();
        String fullHost = context.getSettings().getProtocol() + "://" + context.getSettings().getHost();
        String restorePath = context.getSettings().getBsetConfig(restoreOptions.getLocation()).getKey();
        String destPath;
        File backupDir;

        destPath = "";
        backupDir = new File(backupPath);

        // obtain backup set
        selectedSet = context.getActiveProfile().findItemByName(restoreOptions.getLocation());

        restoreOptions.setType(selectedSet.getLogPath());

        // progress handler
        dialogHandler.fireProgress(startMessage);

        // status handler
        dialogHandler.fireFileInfo(startMessage, "", -1);

        // A destination path is worked out only when restoring to another location. With one
        // included path and no excluded paths, it is that path's parent. Otherwise it is the
        // single root path, if there is exactly one. Failing both, it stays empty.
        if (!"".equals(backupPath)) {
            if (restoreOptions.getIncludedPaths().size() == 1 && restoreOptions.getExcludedPaths().size() == 0) {
                destPath = FileUtil.getParentPath((String) restoreOptions.getIncludedPaths().get(0));
                if (destPath == null) {
                    destPath = "";
                }
            } else {
                // check whether user chose the backup set item itself
                ArrayList list = restoreOptions.getRootPaths();
                if (list.size() == 1) {
                    destPath = (String) list.get(0);
                }
            }
        }
        //
        // restore worker
        //
        // every worker has one timestamp
        worker = new RestoreWorker(context, owner, username, fullHost, restorePath, destPath, backupDir,
                dialogHandler, dialog, timeStamp, restoreOptions.isEnabled());

        // Every return and every caught exception in this block still passes through finally. So
        // runRestoreJob and finish also run when the set is busy, when no files are found, or when
        // listing fails. Other exceptions propagate after finally has run.
        try {
            // construct BackupFileListing
            BackupFileListing listing = new BackupFileListing(context, restoreOptions);

            // check whether this backup set is currently running
            {
                String rootPath = listing.listBackupJobs().getItem(0).getValue();

                File ipcDir = new File(context.getConfigHome(), IPC_BACKUP_SET_DIR);
                File bsDir = new File(ipcDir, backupSetId);
                // The lock is the file <configHome>/ipc/BackupSet/<backupSetId>/running. The
                // restore is refused only when that file exists and the whole backup root is
                // selected; restoring a subfolder goes ahead.
                File lockFile = new File(bsDir, "running");

                // if the folder exists and user didn't specify a specific folder to restore, quit
                if (lockFile.exists() && rootPath.equals(restoreOptions.getBaseDir())) {
                    String name =
                            context.getActiveProfile().findItemByName(this.backupSetId).getName();
                    String exptMessg = messages2.formatString1("RESTORE_ERROR", name);

                    // status handler
                    dialogHandler.fireErrorStatus(exptMessg);
                    dialogHandler.fireFileInfo(exptMessg, "", -1);
                    return;
                }
            }

            dialogHandler.fireProgress(downloadingListMessage);
            // status handler
            dialogHandler.fireFileInfo(downloadingListMessage, "", -1);

            restoreResult = listing.createDownloadSetHandler(timeStamp, dialogHandler);

            if (restoreResult.isEmpty()) {
                dialogHandler.fireErrorStatus(noFileFoundMessage);
                dialogHandler.fireFileInfo(noFileFoundMessage, "", -1);
                return;
            }

            worker.restoreFiles(restoreResult);
            worker.decision = -1;

            dialogHandler.fireStopRestore("");
        } catch (ConfigException cce) {
            dialogHandler.fireFileInfo(cce.getMessage(), "", -1);
            return;
        } catch (IOException ioe) {
            dialogHandler.fireErrorStatus(ioe.getMessage());
            dialogHandler.fireFileInfo(ioe.getMessage(), "", -1);
            return;
        } finally {
            // actual restore happens here
            worker.runRestoreJob();
            // Stays null when an early return or an exception comes before the download set is
            // created.
            if (restoreResult != null) {
                restoreResult.commit();
            }

            // handle finish
            String key = worker.stopSuccessKey;
            // The key is resolved to text here. finish() then compares that text with the resolved
            // error and warning strings.
            String msg = messages2.getString(key);

            finish(msg);
        }
    }

    // ===========
    // cleanup method to cleanup session and handler
    // ===========
    private void cleanup() {
        // close monitor if it's not null
        if (monitor != null) {
            monitor.stop();
        }

        // send the log prefix to the handler
        dialogHandler.fireMessage(logPrefix);

        // remove itself from the handler's listener list
        dialogHandler.removeListener(listener);
    }

    // ===========
    // method to setup monitor and prepare it to write status info to text
    // ===========
    private final void initMonitor() {
        sessionPath = currentDateTimeString();

        // create a monitor to record restore status
        monitor = new JobLogWriter(backupSetId, sessionPath, this.context);
        monitor.startLogger();
    }

    // ===========
    // method to format current time into a date timeStamp
    //
    // @return date timestamp
    // ===========
    private final String timestamp() {
        // Joins year, month, day, hour, minute and second with '-', using the default time zone.
        // Every part except the year is padded to two digits, so month 3 gives 03. Calendar.MONTH
        // counts from 0, hence the +1.
        Calendar calendar = Calendar.getInstance();

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        StringBuffer buffer;

        buffer = new StringBuffer();
        buffer.append(Integer.toString(year));
        buffer.append("-");

        buffer.append((month < 10) ? "0" : "");

        buffer.append(Integer.toString(month));
        buffer.append("-");

        buffer.append((day < 10) ? "0" : "");

        buffer.append(Integer.toString(day));
        buffer.append("-");

        buffer.append((hour < 10) ? "0" : "");

        buffer.append(Integer.toString(hour));
        buffer.append("-");

        buffer.append((minute < 10) ? "0" : "");

        buffer.append(Integer.toString(minute));
        buffer.append("-");

        buffer.append((second < 10) ? "0" : "");
        buffer.append(Integer.toString(second));

        return buffer.toString();
    }

    // ===========
    // method to write the final status to the monitor and notify users
    // by sending 'finish' event to handler
    //
    // @param key finish message
    // ===========
    private final void finish(String key) {
        // A message matching neither string is logged as info and keeps the [info] prefix.
        // Progress 100 marks the end of the job.
        String errorKey = messages2.getString("RESTORE_STOP_SUCCESS_WITH_ERROR");
        String warnKey = messages2.getString("RESTORE_STOP_SUCCESS_WITH_WARNING");

        if (errorKey.equals(key)) {
            logPrefix = "[erro]";
            monitor.writeError(key);
        } else if (warnKey.equals(key)) {
            logPrefix = "[warn]";
            monitor.writeWarn(key);
        } else {
            monitor.writeInfo(key);
        }

        // status handler
        dialogHandler.fireFileInfo(key, "", 100);
    }

    static final JobLogWriter getMonitor(RestoreCommand command) {
        return command.monitor;
    }

    static final EventBroadcaster2 getProgressHandler(RestoreCommand command) {
        return command.dialogHandler;
    }
}
