/*
 * Runs a backup set in a separate Java process, either when the schedule yields a due or missed
 * window or at once through runNow. runScheduled picks at most one window per call and hands it to
 * runBackup. runBackup skips the run if the last start was recent, if the set is not enabled here,
 * or if a lock's state file is fresh. Otherwise it logs, arms an InterruptTimer when the window
 * has time left, and starts the child process with a ProcessListener carrying a BackupListener. It
 * is synchronized, and the start time it stores in elapsedTime drives the rerun guard.
 */
package unnamed;

import java.io.File;

/**
 * BackupJob is a worker that can run backup job on scheduled time or manually on request.
 *
 */
public class BackupJob extends ScheduledTask {
	/**
	 * Every lowercase r becomes R, and the result is the main class that each child java command
	 * line launches.
	 */
	private static final String mainClass = "unnamed.runBackupSet".replace('r', 'R');

	private ScheduleProvider scheduleProvider = Environment.getScheduleProvider();

	/** indicate if it's runs first time */
	protected boolean firstRun = true;

	private boolean stopped = false;

	/** Controls the sleep and wakes up */
	protected PausableWaiter pauser = new PausableWaiter();

	/** Controls the running state */
	protected PausableWaiter runPauser = new PausableWaiter();

	protected LocalProfile profile;

	/**
	 * BackupJob constructor comment.
	 */
	public BackupJob(
		final Environment info,
		final JobState jobState,
		final EventDispatcher dispatcher,
		final LocalProfile profile)
	{
		super(info, jobState, dispatcher);

		this.profile = profile;
	}

	/**
	 * Runs jobs scheduled in schedule
	 */
	public final void runScheduled() {
		BackupWindow window = null;

		// on the first run, catch up one window that may have been missed
		if (this.firstRun) {
			this.firstRun = false;
			// firstRun is cleared before the lookup, so a catch-up window is only sought on the
			// first call; when one is found, the due window is not checked in that call.
			window = this.schedule.findCatchUpWindow();

			if (window != null) {
				// run it only once
				runBackup(window);
				return;
			}
		}

		// collect schedule
		window = this.schedule.findDueWindow();

		// With no window, nothing runs and nothing is logged.
		if (window != null) {
			// run it only once
			runBackup(window);
			return;
		}
	}

	/**
	 * Tells worker to run the job immediately. This can be used by user.
	 */
	public final void runNow() {
		// The window starts now, and runBackup derives the interrupt delay from its endTime.
		runBackup(new BackupWindow(null, null, System.currentTimeMillis(), -1, null, false));
		logNextRun();
	}

	public final void stop() {
		// stop sets the flag, then pauses the waiter, then runs the superclass stop, in that
		// order.
		this.stopped = true;
		this.pauser.pause();
		super.stop();
	}

	/**
	 * Runs a scheduled job.
	 */
	public final synchronized void runBackup(final BackupWindow window) {
		final long start = System.currentTimeMillis();

		// skip if the previous run started less than 5 minutes ago
		if (start - this.elapsedTime < 1000*60*5) {
			return;
		}

		if (!isEnabledFor(schedule.getBackupSetId(), this.logger)) {
			final String message = this.logPrefix
					+ "Skipping scheduled backup on this computer."
					+ " Schedule should run on " + schedule.getComputerName()
					+ ", current computer name:" + SystemInfo.localHostName;

			logger.notifyAdded(message);

			return;
		}

		// A lock only blocks the run while the state file was touched within the last five
		// minutes; an older lock is passed over.
		if (this.isLocked() && this.stateStore.getFile().lastModified() > (System.currentTimeMillis() - 1000*60*5)) {
			final String message = this.logPrefix + "Backup is still running. Scheduled backup skipped.";
			logger.notifyAdded(message);

			return;
		}

		// A pending status message is logged once, then cleared.
		if (this.statusMessage != null) {
			logger.notifyAdded(this.statusMessage);

			this.statusMessage = null;
		}

		// commit log from the previous run
		prepareRun();

		if (this.statusMessage == null && (schedule.findDueWindow() != null || schedule.findCatchUpWindow() != null)) {
			this.logger.notifyAdded(this.logPrefix + "Wake Up ...");
		}

		// This is milliseconds from now to the window end; for example, 5400000 is logged as 1 hr
		// 30 min 0 sec.
		final long interruptAfter = window.endTime - start;

		final ProcessListener buChecker = new ProcessListener();

		// reset the pause timer
		this.runPauser.resume();

		final InterruptTimer interrupter = new InterruptTimer(this, interruptAfter);

		// A zero or negative delay starts no timer, so the job runs to completion.
		if (interruptAfter > 0) {
			final String message = this.logPrefix + "This backup job will be interrupted if it still runs after "
				+ Long.toString(interruptAfter / 1000 / 60 / 60)
				+ " hr "
				+ Long.toString((interruptAfter / 1000 / 60) % 60)
				+ " min "
				+ Long.toString((interruptAfter / 1000) % 60)
				+ " sec";

			this.logger.notifyAdded(message);

			interrupter.start();
		} else {
			final String message = this.logPrefix + "This backup job will run to its completion.";

			this.logger.notifyAdded(message);
		}

		buChecker.addListener(new BackupListener(this));

		// record the start time before running backup
		this.elapsedTime = start;

		this.logger.notifyAdded(this.logPrefix + "Start running backup");

		try {
			final File workDir = this.workDirectory.getAbsoluteFile();

			// Packaged or bundled installs run the executable in the work directory with a null
			// environment; otherwise java is found through pathEnvironment.
			final boolean runJavaByPath = settings.packagedApp || settings.bundledRuntime;

			if (!runJavaByPath) {
				if (settings.classicJvm) {
					final String javaExec = "java";
					final String packedPath = workDir.getAbsolutePath();
					// 384*1024*1024 divided by 1024*1024 gives the option -mx384m.
					final int maxHeapSize = 384*1024*1024;

					final String classPath =
						packedPath + File.separator + binDirectory + File.pathSeparator
						+ packedPath + File.separator + acbJarPath + File.pathSeparator
						+ packedPath + File.separator + acbLibJarPath;

					if (isJava14) {
						final String[] execL = new String[] {
							javaExec,
							"-mx" + Long.toString(maxHeapSize / (1024*1024)) + "m",
						    libraryPathOption,
							"-cp",
							classPath,
							mainClass,
							workDir.getAbsolutePath(),
							this.schedule.getBackupSetId(),
							"FILE",
							this.dataDirectory.getAbsolutePath()
						};

						ProcessUtil.runProcess(execL, pathEnvironment, workDir, buChecker, false);
					} else {
						// Here the heap is fixed at -mx512m, and -vm is passed as 268435456.
						final String[] execL = new String[] {
							javaExec,
							"-mx512m",
							"-vm" + Long.toString(256*1024*1024),
						    libraryPathOption,
							"-cp",
							classPath,
							mainClass,
							workDir.getAbsolutePath(),
							this.schedule.getBackupSetId(),
							"FILE",
							this.dataDirectory.getAbsolutePath()
						};

						ProcessUtil.runProcess(execL, pathEnvironment, workDir, buChecker, false);
					}
				} else {
					final String[] execL = new String[] {
						"java",
						"-Xms32m",
						"-Xmx512m",
						"-Xrs",
						libraryPathOption,
						"-cp",
						classPathValue,
						mainClass,
						workDir.getAbsolutePath(),
						this.schedule.getBackupSetId(),
						"FILE",
						this.dataDirectory.getAbsolutePath()
					};

					ProcessUtil.runProcess(execL, pathEnvironment, workDir, buChecker, false);
				}
			} else {
				// run the executable from the installation directory
				final String executable = workDir.getAbsolutePath() + File.separator + javaExecutable;

				final String[] execL = new String[] {
					executable,
					"-Xms32m",
					"-Xmx512m",
					"-Xrs",
					libraryPathOption,
					"-cp",
					classPathValue,
					mainClass,
					workDir.getAbsolutePath(),
					this.schedule.getBackupSetId(),
					"FILE",
					this.dataDirectory.getAbsolutePath()
				};

				ProcessUtil.runProcess(execL, null, workDir, buChecker, false);
			}
		} catch (final Exception ex) {
			// Any launch failure is logged through notifyRemoved, and control still reaches the
			// shutdown step.
			final String message = this.logPrefix
				+ "Error running backup set "
				+ "Reason = '"
				+ ex.getMessage()
				+ "'.";

			this.logger.notifyRemoved(message);
		}

		// shutdown the machine
		if (window.shutdownAfterBackup) {
			try {
				final File trayModule = new File(
					this.workDirectory.getAbsoluteFile(),
						"bin" + File.separator + "btray.exe");

				final String[] trayCommand =
					new String[] { trayModule.getAbsolutePath(), "-shutdown"};

				Runtime.getRuntime().exec(trayCommand).waitFor();
			} catch (final Exception ex) {
				// ignore
			}
		}
	}
}
