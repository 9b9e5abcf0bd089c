package unnamed;

import java.io.File;

class SnapshotEventHandler extends AbstractEventAdapter {
    private final BackupController service;

    SnapshotEventHandler(BackupController backupController) {
        service = backupController;
    }

    public final void doLogInfo(ChangeEvent event) {
        System.out.println(event.toString());
    }

    public final void doLogWarn(ChangeEvent event) {
        System.out.println(event.toString());
    }

    public final void doLogError(ChangeEvent event) {
        String message = "";
        Object extra = event.getData();

        if (extra instanceof java.lang.Exception) {
            message = ((java.lang.Exception) extra).getMessage();
        } else {
            message = event.toString();
        }

        System.out.println(message);
    }

    public final void onSnapshotFailed(ChangeEvent event) {
        // stop both timers and mark as retrying
        BackupController.getSnapshotTimer(service).cancel();
        BackupController.getRetryTimer(service).cancel();
        BackupController.setRetrying(service, true);
    }

    public final void onSnapshotAborted(ChangeEvent event) {
        // stop both timers and mark as retrying
        BackupController.getSnapshotTimer(service).cancel();
        BackupController.getRetryTimer(service).cancel();
        BackupController.setRetrying(service, true);
    }

    public final void onSnapshotCancelled(ChangeEvent event) {

        // stop both timers and mark as retrying
        BackupController.getSnapshotTimer(service).cancel();
        BackupController.getRetryTimer(service).cancel();
        BackupController.setRetrying(service, true);
    }

    public final void onSnapshotError(ChangeEvent event) {
        // stop both timers and mark as retrying
        BackupController.getSnapshotTimer(service).cancel();
        BackupController.getRetryTimer(service).cancel();
        BackupController.setRetrying(service, true);
    }

    public final void onStatusMessage(ChangeEvent event) {
        String retryCount = event.toString();

        System.out.println(retryCount);
    }

    public final void onSnapshotStart(ChangeEvent event) {
        System.out.println(BackupController.getMessages(service).getString("SC_SNAPSHOT_START"));
    }

    public final void onSnapshotCreated(ChangeEvent event) {
        System.out.println(BackupController.getMessages(service).getString("SC_SNAPSHOT_CREATED"));
    }

    public final void onSnapshotDelete(ChangeEvent event) {

        String logicalId = event.toString();

        // convert logicalId to full path

        String fullPath = BackupController.getVolumes(service).getIDToVolume(logicalId) + File.separator;

        System.out.println(BackupController.getMessages(service).formatString1("SC_SNAPSHOT_DELETE", fullPath));
    }

    public final void onVolumeInvalid(ChangeEvent event) {
        String volumn = event.toString();
        System.out.println(BackupController.getMessages(service).formatString1("SC_VOL_INVALID", volumn));
    }

    public final void onVolumeRejected(ChangeEvent event) {
        String volumn = event.toString();
        System.out.println(BackupController.getMessages(service).formatString1("SC_VOL_INVALID", volumn));
    }

    public final void onRetryScheduled(ChangeEvent event) {
        String retryInterval = event.toString();

        if ("".equals(retryInterval) || retryInterval.equals(null)) {
            retryInterval = "60000";
        }

        int sec = Integer.parseInt(retryInterval) / 1000;
        System.out.println(BackupController.getMessages(service).formatString1("SC_RETRY_MSG", Integer.toString(sec)));
    }
}
