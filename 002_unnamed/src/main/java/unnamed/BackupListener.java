package unnamed;

/**
 * BackupListener writes the output of a backup process to the log of its job
 * and marks the job as no longer running when the process exits.
 */
class BackupListener extends LogListener3 {
	private final BackupJob owner;

	BackupListener(final BackupJob owner) {
		this.owner = owner;
	}

	public final void logInfo(final PayloadEvent event) {
		this.owner.logOutput(this.owner.getSchedule().getName(), event.toString(), this.owner.logger);
	}

	public final void logError(final PayloadEvent event) {
		this.owner.logError(this.owner.getSchedule().getName(), event.toString(), this.owner.logger);
	}

	/**
	 * The backup process has exited: wakes up the timer waiting for the end of the window.
	 */
	public final void logTrace(final PayloadEvent event) {
		this.owner.runPauser.pause();
	}
}
