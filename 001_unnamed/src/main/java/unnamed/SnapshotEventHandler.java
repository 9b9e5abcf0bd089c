/*
 * Reacts to snapshot lifecycle events from a BackupSetRunner by printing localized progress
 * messages to standard output. The failed, aborted, cancelled and error events each cancel the
 * runner's snapshot and retry timers and then set its retrying flag. Messages come from the
 * runner's message catalog, either looked up by key or formatted with the event's text as the
 * single argument. In delete events, volume IDs are turned into paths through the runner's shadow
 * copy helper.
 */
package unnamed;

import java.io.File;

class SnapshotEventHandler extends AbstractEventAdapter {
    private final BackupSetRunner service;

    SnapshotEventHandler(BackupSetRunner backupController) {
        service = backupController;
    }

    public final void doLogInfo(PayloadEvent event) {
        System.out.println(event.toString());
    }

    public final void doLogWarn(PayloadEvent event) {
        System.out.println(event.toString());
    }

    public final void doLogError(PayloadEvent event) {
        String message = "";
        Object extra = event.getPayload();

        // An exception payload prints its own message, which may be null. Other payloads fall back
        // to the event's string form.
        if (extra instanceof java.lang.Exception) {
            message = ((java.lang.Exception) extra).getMessage();
        } else {
            message = event.toString();
        }

        System.out.println(message);
    }

    /**
     * The four failure handlers below share the same steps: both timers are cancelled before the
     * retrying flag is set.
     */
    public final void onSnapshotFailed(PayloadEvent event) {
        // stop both timers and mark as retrying
        BackupSetRunner.getSnapshotTimer(service).cancel();
        BackupSetRunner.getRetryTimer(service).cancel();
        BackupSetRunner.setRetrying(service, true);
    }

    public final void onSnapshotAborted(PayloadEvent event) {
        // stop both timers and mark as retrying
        BackupSetRunner.getSnapshotTimer(service).cancel();
        BackupSetRunner.getRetryTimer(service).cancel();
        BackupSetRunner.setRetrying(service, true);
    }

    public final void onSnapshotCancelled(PayloadEvent event) {

        // stop both timers and mark as retrying
        BackupSetRunner.getSnapshotTimer(service).cancel();
        BackupSetRunner.getRetryTimer(service).cancel();
        BackupSetRunner.setRetrying(service, true);
    }

    public final void onSnapshotError(PayloadEvent event) {
        // stop both timers and mark as retrying
        BackupSetRunner.getSnapshotTimer(service).cancel();
        BackupSetRunner.getRetryTimer(service).cancel();
        BackupSetRunner.setRetrying(service, true);
    }

    public final void onStatusMessage(PayloadEvent event) {
        String retryCount = event.toString();

        System.out.println(retryCount);
    }

    public final void onSnapshotStart(PayloadEvent event) {
        System.out.println(BackupSetRunner.getMessages(service).getString("SC_SNAPSHOT_START"));
    }

    public final void onSnapshotCreated(PayloadEvent event) {
        System.out.println(BackupSetRunner.getMessages(service).getString("SC_SNAPSHOT_CREATED"));
    }

    public final void onSnapshotDelete(PayloadEvent event) {

        String logicalId = event.toString();

        // convert logicalId to full path

        String fullPath = BackupSetRunner.getShadowCopy(service).getIDToVolume(logicalId) + File.separator;

        System.out.println(BackupSetRunner.getMessages(service).formatString1("SC_SNAPSHOT_DELETE", fullPath));
    }

    public final void onVolumeInvalid(PayloadEvent event) {
        String volumn = event.toString();
        System.out.println(BackupSetRunner.getMessages(service).formatString1("SC_VOL_INVALID", volumn));
    }

    public final void onVolumeRejected(PayloadEvent event) {
        String volumn = event.toString();
        // Rejected volumes reuse the invalid-volume message key.
        System.out.println(BackupSetRunner.getMessages(service).formatString1("SC_VOL_INVALID", volumn));
    }

    public final void onRetryScheduled(PayloadEvent event) {
        String retryInterval = event.toString();

        // An empty event text defaults to 60000.
        if ("".equals(retryInterval) || retryInterval.equals(null)) {
            retryInterval = "60000";
        }

        // The interval is read as milliseconds and shown in whole seconds, truncated: 60000 gives
        // 60, 1500 gives 1. Non-numeric text throws NumberFormatException.
        int sec = Integer.parseInt(retryInterval) / 1000;
        System.out.println(BackupSetRunner.getMessages(service).formatString1("SC_RETRY_MSG", Integer.toString(sec)));
    }
}
