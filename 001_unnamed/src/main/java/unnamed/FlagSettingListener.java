package unnamed;

/**
 * Cancels the file an AbstractRestorer is writing when the user stops the restore
 * (EventBroadcaster2.fireWarning).
 */
class FlagSettingListener extends RestoreEventAdapterBase
{
	private final AbstractRestorer owner;

	FlagSettingListener(AbstractRestorer owner)
	{
		this.owner = owner;
	}

	public final void doRestoreFileDone(PayloadEvent event)
	{
		owner.cancelled = true;
	}
}
