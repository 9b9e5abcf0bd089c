/*
 * Restores a list of delta backups, then merges them and runs a full restore at the same time.
 * execute sorts the deltas with the inherited comparator and hands each one to restoreFile along
 * with its own temp file in tempDir. It then runs a DeltaMergeGenerator over those files into
 * mergeOutput in one thread and a RestoreTask over fullEntries into restoreTarget in another, and
 * waits for both. Progress, errors and the cancelled flag come from the base class, and the temp
 * files are deleted in a finally block whatever the outcome.
 */
package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class DeltaRestoreTask extends ProcessTaskBase {
    private ArrayList deltas;
    private ArrayList fullEntries;
    private File restoreTarget;

    private File mergeOutput;
    private File tempDir;

    private String backupId;
    private AppConfig parent;
    private Dialog dialog;

    private EventBroadcaster restoreContext;
    private RestoreWorker callback;

    // Constructor
    
    public DeltaRestoreTask(AppConfig parentWindow, String host, String protocol, String authToken, String actionId, ArrayList deltaList, ArrayList filteredOutputs, File temporaryDir, File mergeOutput, File deltaBaseDir, EventBroadcaster2 progressHandler, Dialog dialogInstance, String backupId, RestoreWorker callback, EventBroadcaster restoreContext) {
        super(parentWindow, host, protocol, authToken, actionId, progressHandler, dialogInstance);
        
        this.parent = parentWindow;
        this.dialog = dialogInstance;
        this.deltas = deltaList;
        this.fullEntries = filteredOutputs;
        this.tempDir = temporaryDir;
        this.mergeOutput = mergeOutput;
        // deltaBaseDir is stored as restoreTarget, which is the target handed to the full
        // RestoreTask.
        this.restoreTarget = deltaBaseDir;
        this.backupId = backupId;
        this.callback = callback;
        this.restoreContext = restoreContext;
    }
    
    // Task interface
    
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
        }
    }
    
    public final void execute() {
        ChecksumInfo info;
        ArrayList recordFiles = new ArrayList();
        int deltaCount = deltas.size();

        // With no deltas, execute returns at once: no progress message, no merge, and fullEntries
        // is not restored.
        if (deltaCount == 0) return;
        
        // Sorting comes before the files are named, so _restoreDelta0.tmp belongs to the first
        // delta in comparator order, and recordFiles reaches the merger in that order.
        Collections.sort(deltas, comparator);

        handler.fireProgress(restoreDeltaMessage);
        
        for (int i = 0; i < deltas.size(); i++) {
            info = (ChecksumInfo) deltas.get(i);

            String actionId = info.getType();
            String actionType = info.getClientName();
            String actionPath = info.getPath();
            Date date = info.getDate();
            String description = info.getJobName();
            String actionResult = info.getBackupSet();
            String size = info.getKind();
            long numHosts = info.getEffectiveSize();

            File deltaFile = new File(tempDir, "_restoreDelta" + i + ".tmp");
            
            restoreFile(this.backupId, actionType, actionPath, actionId, description, deltaFile, date, size, actionResult, callback, numHosts);
            recordFiles.add(deltaFile);
        }

        if(deltas.size() == recordFiles.size()) {
        	handler.fireProgress(messages4.getString("DELTA_MERGE"));

        	try {
        		// Cancellation is checked once, before any thread starts. The ConfigException goes
        		// to the catch below and is reported through fireErrorStatus, and the finally
        		// block still deletes the delta files.
        		if(cancelled) throw new ConfigException(userInterruptedMessage);

        		DeltaMergeGenerator processor = new DeltaMergeGenerator(restoreContext, recordFiles, mergeOutput);
        		Thread mergeThread = new Thread(processor, "[Thread][RestoreCmd][Merge]");
        		RestoreTask task = new RestoreTask(parent, serverHost, login, password, cipherKey, fullEntries, restoreTarget, 
        				handler, dialog, backupId, callback);

        		handler.fireProgress(restoreFullMessage);

        		Thread fullRestoreThread = new Thread(task, "[Thread][RestoreCmd][Full]");
        		fullRestoreThread.setPriority(Thread.MAX_PRIORITY);

        		mergeThread.start();
        		fullRestoreThread.start();

        		// Joining both threads keeps the finally block from deleting the delta files until
        		// the merge and the full restore have both ended.
        		mergeThread.join();
        		fullRestoreThread.join();
        	} catch (Exception e) {
        		handler.fireErrorStatus(e.getMessage());
        	} finally {
        		for (int i = 0; i < recordFiles.size(); i++) {
        			((File) recordFiles.get(i)).delete();
        		}
        	}
        } else {
        	handler.fireFileStatus(messages4.getString("DELTA_CORRUPT"));
        }
    }
}
