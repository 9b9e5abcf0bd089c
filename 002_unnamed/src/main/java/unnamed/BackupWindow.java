package unnamed;

/**
 * BackupWindow is a time span of a schedule in which the backup runs.
 */
public class BackupWindow {
	/** start of the window in milliseconds */
	public long nextRun;

	/** end of the window in milliseconds, -1 if the backup runs to its completion */
	public long endTime;

	/** shut the computer down after the backup */
	public boolean shutdownAfterBackup;

	public BackupWindow(
		final String name,
		final String scheduleId,
		final long start,
		final long end,
		final String backupType,
		final boolean shutdownAfterBackup)
	{
		this.nextRun = start;
		this.endTime = end;
		this.shutdownAfterBackup = shutdownAfterBackup;
	}
}
