package unnamed;

/**
 * Adapter for the restore events of an EventBroadcaster2: every event is ignored,
 * subclasses override the ones they handle. A status message (fireProgress) is
 * handed on to doShowStatus and logInfo, a warning (fireFileStatus) to
 * onStopSuccessWithWarning and logWarning, an error (fireErrorStatus) to
 * onStopSuccessWithError and logError and the user's stop (fireWarning) to
 * onStopByUser, the names RestoreAdapter, RestoreEventListener and LogForwarder use.
 */
public abstract class RestoreEventAdapterBase
	implements BackupProgressListener
{
	public void doStartRestore(PayloadEvent event)
	{
	}

	public void doStopRestore(PayloadEvent event)
	{
	}

	public void doResumeRestore(PayloadEvent event)
	{
		doShowStatus(event);
		logInfo(event);
	}

	public void doShowStatus(PayloadEvent event)
	{
	}

	public void logInfo(PayloadEvent event)
	{
	}

	public void doRetryRestoreFile(PayloadEvent event)
	{
		onStopSuccessWithWarning(event);
		logWarning(event);
	}

	public void onStopSuccessWithWarning(PayloadEvent event)
	{
	}

	public void logWarning(PayloadEvent event)
	{
	}

	public void doSkipRestoreFile(PayloadEvent event)
	{
		onStopSuccessWithError(event);
		logError(event);
	}

	public void onStopSuccessWithError(PayloadEvent event)
	{
	}

	public void logError(PayloadEvent event)
	{
	}

	public void doRestoreFileDone(PayloadEvent event)
	{
		onStopByUser(event);
	}

	public void onStopByUser(PayloadEvent event)
	{
	}

	public void doFileDownloaded(PayloadEvent event)
	{
	}

	public void doSetCurrentFileSize(PayloadEvent event)
	{
	}

	public void onFileInfo(PayloadEvent event)
	{
	}

	public void onCount(PayloadEvent event)
	{
	}

	public void onTransfer(PayloadEvent event)
	{
	}

	public void onSummary(PayloadEvent event)
	{
	}

	public void onSize(PayloadEvent event)
	{
	}

	public void doRestoreComplete(PayloadEvent event)
	{
	}

	public void onProgress(PayloadEvent event)
	{
	}

	public void onMessage(PayloadEvent event)
	{
	}
}
