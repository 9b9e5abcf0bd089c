package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * JobState is the scheduled job of one backup set: its weekly schedules
 * and the computer on which they run.
 */
public class JobState {
	/** the backup set of the profile */
	private BackupSet backupSet;

	/**
	 * JobState constructor comment.
	 */
	public JobState(final BackupSet backupSet) {
		this.backupSet = backupSet;
	}

	/**
	 * Gets the id of the state kept for the job (ipc/BackupSet/&lt;id&gt;).
	 */
	public final String getStateId() {
		return this.backupSet.getFolderName();
	}

	/**
	 * Gets the name of the job, which is the backup set id.
	 */
	public final String getName() {
		return this.backupSet.getFolderName();
	}

	/**
	 * Gets the command of the job, which is the backup set name.
	 */
	public final String getCommand() {
		return this.backupSet.getName();
	}

	public final String getBackupSetId() {
		return this.backupSet.getFolderName();
	}

	/**
	 * Gets the name of the computer on which the scheduled backup runs.
	 */
	public final String getComputerName() {
		return this.backupSet.getPlatformTag();
	}

	/**
	 * Checks if the scheduled backup runs on this computer.
	 */
	public final boolean isEnabled() {
		return SystemInfo.localHostName.equals(getComputerName());
	}

	/**
	 * Gets the next window of each schedule.
	 */
	public final Collection getWindows() {
		final ArrayList schedules = this.backupSet.getExtraPaths();
		final ArrayList windows = new ArrayList();

		for (int i = 0; schedules != null && i < schedules.size(); ++i) {
			windows.add(((BackupSchedule)schedules.get(i)).findNextWindow());
		}

		return windows;
	}

	/**
	 * Finds a window that is running now, though its start was missed.
	 */
	public final BackupWindow findCatchUpWindow() {
		final ArrayList schedules = this.backupSet.getExtraPaths();

		for (int i = 0; schedules != null && i < schedules.size(); ++i) {
			final BackupWindow window = ((BackupSchedule)schedules.get(i)).findActiveWindow();

			if (window != null) {
				return window;
			}
		}

		return null;
	}

	/**
	 * Finds a window that starts now.
	 */
	public final BackupWindow findDueWindow() {
		final ArrayList schedules = this.backupSet.getExtraPaths();

		for (int i = 0; schedules != null && i < schedules.size(); ++i) {
			final BackupWindow window = ((BackupSchedule)schedules.get(i)).findStartingWindow();

			if (window != null) {
				return window;
			}
		}

		return null;
	}
}
