package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;

import org.junit.jupiter.api.Test;

/**
 * The rule the scheduler rests on: a weekly schedule of a backup set is due in the minute of its start
 * time, and a backup set scheduled for another computer is skipped.
 */
class SchedulerTest {

	/** A backup set (made on this computer) with one schedule on every day, starting hours from now. */
	private static JobState job(int hoursFromNow, int duration) {
		Calendar start = Calendar.getInstance();
		start.add(Calendar.HOUR_OF_DAY, hoursFromNow);
		BackupSet set = new BackupSet(null);
		set.getExtraPaths().add(new BackupSchedule("1", "Daily", true, true, true, true, true, true, true,
				Integer.toString(start.get(Calendar.HOUR_OF_DAY)), Integer.toString(start.get(Calendar.MINUTE)),
				Integer.toString(duration), "FILE", false));
		return new JobState(set);
	}

	@Test
	void scheduleStartingNowIsDueUntilItsStopTime() {
		long now = System.currentTimeMillis();
		BackupWindow window = job(0, 3).findDueWindow();
		assertNotNull(window);
		assertEquals(now + 3 * 3600000L, window.endTime, 60000L);
	}

	@Test
	void backupSetScheduledForAnotherComputerIsSkipped() {
		JobState job = job(0, -1);
		assertTrue(job.isEnabled());

		String thisComputer = SystemInfo.localHostName;
		SystemInfo.localHostName = "another-" + thisComputer;
		try {
			assertFalse(job.isEnabled());
		} finally {
			SystemInfo.localHostName = thisComputer;
		}
	}
}
