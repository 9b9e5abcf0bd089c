package unnamed;

/**
 * Stops a LocalBackupTask when the user or a system error interrupts the backup set.
 */
class StopRequestListener extends AbstractEventAdapter
{
	private final LocalBackupTask task;

	StopRequestListener(LocalBackupTask task)
	{
		this.task = task;
	}

	public final void doInterruptedByUser(PayloadEvent event)
	{
		LocalBackupTask.assignStopped(task, true);
		LocalBackupTask.assignResult(task, "BS_STOP_BY_USER");
	}

	public final void doInterruptedBySystemError(PayloadEvent event)
	{
		LocalBackupTask.assignStopped(task, true);
		LocalBackupTask.assignResult(task, "BS_STOP_BY_SYSTEM_ERROR");
	}
}
