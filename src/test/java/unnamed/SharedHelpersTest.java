package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * Rules the log viewers (LogDialog, RestoreLogDialog) and the main window's summary rest on, which no job's test
 * reaches (GUI only): log names, and file times in the server's yyyyMMddHHmmssSSS form (which the stand-in does not
 * send), parse back to their time; the profile's time zone keeps its offset.
 */
class SharedHelpersTest {

	@Test
	void logNamesParseBackToTheirTime() {
		// log files are named yyyy-MM-dd-HH-mm-ss; LogDialog lists them by parsing the name
		Date time = new Date(1138048121000L);
		String name = DateUtil.formatDate(time, "yyyy-MM-dd-HH-mm-ss", Locale.US);
		assertEquals(time, DateUtil.parseDate(name, "yyyy-MM-dd-HH-mm-ss"));
		assertEquals(time, DateUtil.parseDate(DateUtil.formatDate(time, "yyyyMMddHHmmssSSS", Locale.US), "yyyyMMddHHmmssSSS", Locale.US));
		assertNull(DateUtil.parseDate("Backup.xml", "yyyy-MM-dd-HH-mm-ss"));
	}

	@Test
	void profileTimeZoneIsOneOfTheChoicesAndKeepsItsOffset() {
		String zone = DateUtil.formatTimeZone(TimeZone.getTimeZone("Asia/Hong_Kong"));
		assertEquals("GMT+08:00 (HKT)", zone);
		assertTrue(DateUtil.getTimeZones().contains(zone));
		assertEquals(8 * 3600000, DateUtil.getTimeZone(zone).getRawOffset());
	}
}
