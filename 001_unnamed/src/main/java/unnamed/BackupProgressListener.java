package unnamed;

import java.util.EventListener;

/**
 * Listens to the restore events an EventBroadcaster2 sends.
 */
public interface BackupProgressListener extends EventListener
{
	void doStartRestore(PayloadEvent event);

	void doStopRestore(PayloadEvent event);

	void doResumeRestore(PayloadEvent event);

	void doRetryRestoreFile(PayloadEvent event);

	void doSkipRestoreFile(PayloadEvent event);

	void doRestoreFileDone(PayloadEvent event);

	void doFileDownloaded(PayloadEvent event);

	void doSetCurrentFileSize(PayloadEvent event);

	void onFileInfo(PayloadEvent event);

	void onCount(PayloadEvent event);

	void onTransfer(PayloadEvent event);

	void onSummary(PayloadEvent event);

	void onSize(PayloadEvent event);

	void doRestoreComplete(PayloadEvent event);

	void onMessage(PayloadEvent event);
}
