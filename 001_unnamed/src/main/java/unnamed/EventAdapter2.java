/*
 * Gives every BackupEventListener callback an empty body, so subclasses override only the backup
 * events they handle.
 */
package unnamed;

public abstract class EventAdapter2 implements BackupEventListener{



	@Override
	public void doError(PayloadEvent e)
	{
	}

	@Override
	public void doStartBackup(PayloadEvent e)
	{
		
	}

	@Override
	public void doEndBackup(PayloadEvent e)
	{
		
	}

	@Override
	public void doBackupProgress(PayloadEvent e)
	{
		
	}

	@Override
	public void doBackupComplete(PayloadEvent e)
	{
		
	}
	
}
