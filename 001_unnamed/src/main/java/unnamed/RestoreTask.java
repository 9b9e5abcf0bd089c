package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class RestoreTask extends ProcessTaskBase {

    // ===========================================
    // items to restore
    // ===========================================
    private ArrayList backupItems;

    // ===========================================
    // destination path
    // ===========================================
    private File destination;

    // ===========================================
    // name of backup set
    // ===========================================
    private String setName;

    // ===========================================
    // restore worker passed to each restored file
    // ===========================================
    private RestoreWorker restoreState;

    // ===========================================
    // constructor
    //
    // @param context Application context
    // @param backupItems backup items to restore
    // @param backupDir destination directory
    // @param handler event broadcaster for sending restore status
    // @param parent AWT dialog
    // @param backupSetRoot name of the backup set
    // @param worker restore worker
    // ===========================================
    public RestoreTask(AppConfig context, String fullhost, String bsName, String username, String path, ArrayList backupItems,
            File backupDir, EventBroadcaster2 handler, Dialog parent, String backupSetRoot, RestoreWorker worker) {
        super(context, fullhost, bsName, username, path, handler, parent);

        this.backupItems = backupItems;
        this.destination = backupDir;
        this.setName = backupSetRoot;
        this.restoreState = worker;
    }

    // ===========================================
    // run method
    // ===========================================
    public final void run() {
        // execute each backup item
        try {
            execute();
        } catch (Exception exception) {
        }
    }

    // ===========================================
    // method to execute a series of restore operations for all backup items
    // calls restoreFile method
    // ===========================================
    public final void execute() throws ConfigException {
        String type;
        String clientLabel;
        String path;
        String jobName;
        String kind;
        Date date;
        ChecksumInfo item;

        for (int ii = 0; ii < backupItems.size(); ii++) {
            item = (ChecksumInfo) backupItems.get(ii);
            type = item.getType();
            clientLabel = item.getClientName();
            path = item.getPath();
            date = item.getDate();
            jobName = item.getJobName();
            kind = item.getKind();

            restoreFile(setName, clientLabel, path, type, jobName, destination, date, kind, "",
                    restoreState, item.getSize());
        }
    }
}
