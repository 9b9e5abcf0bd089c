package unnamed;

class ChangeHandler extends EventAdapter2
{
	
	private final FileDecryptor owner;
	
	ChangeHandler(FileDecryptor owner)
	{
		super();
		this.owner = owner;
	}

	/**
	 * Notified when the backup process is completed.
	 */
	public final void doBackupComplete(PayloadEvent evt)
	{
		FileDecryptor.setCancelled(owner, true);
	}
}
