/*
 * Background thread that keeps a Scheduler's profile and worker schedules current. It refreshes
 * workers once at start. It then loops: sleep five seconds unless paused, exit if stop was
 * requested, and otherwise take at most one action. The action is a reload after an overlong
 * sleep, a server fetch, throttled to once per five minutes, when the profile is over an hour old,
 * or a local reload when the file is outdated. Failures are logged with host and id when the
 * configuration exists, and the loop continues.
 */
package unnamed;

import java.io.IOException;

/**
 * ProfileReloader is a thread to reload profile
 *
 */
class ProfileReloader extends Thread {
	private final Scheduler owner;

	ProfileReloader(final Scheduler owner, final String name) {
		super(name);

		this.owner = owner;
	}

	public final void run() {
		final String threadName = Thread.currentThread().getName();
		LocalProfile loader;
		// Starting at zero lets the first server fetch run without waiting.
		long lastSync = 0;

		try {
			// Load profile when it starts.
			Scheduler.refreshWorkers(this.owner);
		} catch (Exception e) {
			// ignored
		}

		while (true) {
			// Taken before the sleep, so the 50,000 ms check below fires when a 5,000 ms sleep
			// returns much later, for example after 60 seconds.
			final long lastJobFinished = System.currentTimeMillis();
			int idleTime = 1000*5;

			// sleep till next check cycle, idle 5 seconds.
			Scheduler.getSleeper(this.owner).sleepUnlessPaused(idleTime);

			// check stop signal
			if (Scheduler.isStopRequested(this.owner)) {
				break;
			}

			final long diff;

			loader = Scheduler.getProfileLoader(this.owner);

			diff = (System.currentTimeMillis() - loader.getLastModified());

			try {
				if (System.currentTimeMillis() - lastJobFinished > 1000*50) {
					Scheduler.getLog(this.owner).log(threadName
							+ ' ' + "System has been idled. Reloading scheduler ...");
					Scheduler.refreshWorkers(this.owner);
					Scheduler.getLog(this.owner).log(threadName
							+ ' ' + "Scheduler reloaded.");
				} else

				// check if 1 hour we didn't update profile from server
				if (diff > 1000*60*60 && System.currentTimeMillis() - lastSync > 1000*60*5) {
					// Recorded before loading, so even a failed server fetch waits 300,000 ms
					// before the next try.
					lastSync = System.currentTimeMillis();

					Scheduler.getLog(this.owner).log(threadName
							+ ' ' + "Loading profile from server ...");

					// load profile from server
					Scheduler.getProfileLoader(this.owner).loadFromServer();
					// reload backup schedules for workers
					Scheduler.refreshWorkers(this.owner);
					Scheduler.getLog(this.owner).log(threadName
							+ ' ' + "Loaded profile from server.");


				} else

				// check if profile is updated externally
				if (Scheduler.getProfileLoader(this.owner).isOutdated()) {
					Scheduler.getLog(this.owner).log(threadName
							+ ' ' + "Configuration file updated. Loading ...");

					Scheduler.getProfileLoader(this.owner).loadFromLocal();

					Scheduler.getLog(this.owner).log(threadName
							+ ' ' + "Configuration file loaded.");

					// reload backup schedules for workers
					Scheduler.refreshWorkers(this.owner);
				}
			} catch (Exception e) {
				String message = threadName + ' ' + "Cannot reload profile.";
				if (Scheduler.getConfig(this.owner) == null) {
					message += " Reason=ProjectInfo is null";
				} else {
					final AppConfigFile sysConfig = Scheduler.getConfig(this.owner).getSettings();

					if (sysConfig == null) {
						message += " Reason=ConfigurationFile is null";
					} else {
						message += " Reason=" + e.getMessage()
								+ " Host=" + sysConfig.getHost()
								+ " Username=" + sysConfig.getId();
					}
				}

				// Wrapped in an IOException only so logError can record it; the loop then carries
				// on.
				final IOException ex = new IOException(message);
				Scheduler.getLog(this.owner).logError(ex);
			}
		}
	}
}
