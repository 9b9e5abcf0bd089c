package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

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

	@Test
	void serverRepliesAreRead() {
		assertTrue(ServerReply.parseReply(stream("<Reply><OK/></Reply>")) instanceof DeltaUnitHolder);
		assertEquals("No such user", ServerReply.parseReply(stream("<?xml version=\"1.0\"?>\n<Reply><Err>No such user</Err></Reply>")).toString());
		assertEquals("Quota & <exceeded>", ServerReply.parseErrorReply("<Reply><Err>Quota &amp; &lt;exceeded&gt;</Err></Reply>"));
		assertNull(ServerReply.parseErrorReply("<Reply><OK/></Reply>"));
	}

	@Test
	void deltaBlockDigestWrapsAroundTheBuffer() throws Exception {
		byte[] ring = "0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] expected = md5.digest("cdef0123".getBytes(StandardCharsets.US_ASCII));
		assertArrayEquals(expected, TextUtil.encodeRange(ring, 12, 8));
	}

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
