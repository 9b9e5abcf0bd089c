package unnamed;

/**
 * Adapter for the restore events of an EventBroadcaster2: every event is ignored,
 * subclasses override the ones they handle.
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
	}

	public void doRetryRestoreFile(PayloadEvent event)
	{
	}

	public void doSkipRestoreFile(PayloadEvent event)
	{
	}

	public void doRestoreFileDone(PayloadEvent event)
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
