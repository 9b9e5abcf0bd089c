package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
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

	@Test
	void backupSetScheduledForAnotherComputerStaysSkippedOnceTheProfileIsSaved() throws Exception {
		StringBuilder user = new StringBuilder("<ROOT><USER LOGIN_NAME=\"alice\" PASSWORD=\"secret\" SAVE_ENCRYPT_KEY=\"Y\"");
		for (String name : ("REGISTRATION_DATE LAST_LOGIN LAST_BACKUP DATA_SIZE DATA_FILE RETAIN_SIZE RETAIN_FILE TOTAL_UPLOAD_SIZE"
				+ " TOTAL_UPLOAD_FILE TOTAL_RESTORE_SIZE TOTAL_RESTORE_FILE LAST_UPLOAD_SIZE LAST_UPLOAD_FILE QUOTA TOTAL_BACKUP_JOB"
				+ " LAST_INACTIVE_REPORT TOTAL_RESTORE_JOB LAST_BACKUP_REMINDER_REPORT").split(" "))
			user.append(' ').append(name).append("=\"0\"");
		String profile = user + "/><BACKUP_SET ID=\"1002\" NAME=\"Other\" TYPE=\"FILE\" TRANSFER_BLOCK_SIZE=\"1048576\""
				+ " LOG_RETENTION_DAYS=\"30\" SCHEDULE_HOST=\"another-computer\"><SEL-SOURCE>/tmp</SEL-SOURCE></BACKUP_SET></ROOT>";

		// the profile as the scheduler and RunBackupSet save it to Profile.sys, and the scheduler reloads it
		String saved = new ProfileReader(null, new ByteArrayInputStream(profile.getBytes("UTF8"))).toXmlString();
		ProfileReader reloaded = new ProfileReader(null, new ByteArrayInputStream(saved.getBytes("UTF8")));
		assertFalse(((JobState) reloaded.getJobs().get(0)).isEnabled());
		assertTrue(reloaded.isArchived(), "the save-encrypt-key option is saved too");
	}
}
