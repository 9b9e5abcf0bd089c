package unnamed;

/**
 * Shows the time elapsed since the backup started in the progress dialog,
 * once a second until stopTimer() is called.
 */
class ProgressTimer extends Thread
{
	private final BackupProgressDialog dialog;
	private volatile boolean stopped = false;

	ProgressTimer(BackupProgressDialog dialog)
	{
		super();
		this.dialog = dialog;
		setDaemon(true);
	}

	public final void run()
	{
		long startTime = System.currentTimeMillis();
		while (!stopped)
		{
			long seconds = (System.currentTimeMillis() - startTime) / 1000;
			dialog.elapsedTimeLabel.setText(FormatHelper.formatDuration(seconds));
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	public final void stopTimer()
	{
		stopped = true;
		interrupt();
	}
}
