package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

/**
 * InterruptTimer asks a running backup to stop at the end of its window: it
 * writes "SCHEDULER" to the stop file beside the backup's lock
 * (ipc/BackupSet/&lt;id&gt;/stop), which the backup watches.
 */
class InterruptTimer extends Thread {
	private final BackupJob job;
	private final long millis;

	InterruptTimer(final BackupJob job, final long millis) {
		super("[Thread][InterruptTimer]");

		this.job = job;
		this.millis = millis;
	}

	public final void run() {
		// sleep till the end of the window
		this.job.runPauser.sleepUnlessPaused(this.millis);

		if (!this.job.isLocked()) {
			return;
		}

		try {
			final Writer out = new FileWriter(new File(this.job.stateStore.getFile().getParentFile(), "stop"));

			try {
				out.write("SCHEDULER");
			} finally {
				out.close();
			}

			this.job.logger.notifyAdded(this.job.logPrefix + "Backup window ended. Interrupting backup job ...");
		} catch (final Exception ex) {
			this.job.logger.notifyRemoved(this.job.logPrefix + "Cannot interrupt backup job. Reason = '" + ex.getMessage() + "'.");
		}
	}
}
