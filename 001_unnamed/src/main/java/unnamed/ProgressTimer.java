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
			dialog.elapsedTimeLabel.setText(twoDigits(seconds / 3600) + ":"
					+ twoDigits(seconds / 60 % 60) + ":" + twoDigits(seconds % 60));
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

	private static final String twoDigits(long value)
	{
		return value < 10 ? "0" + value : Long.toString(value);
	}
}
