package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Rules of the restore file list the server sends (the F and T entries of a backup job).
 */
class RestoreRulesTest {

    /** T, the date a restored file gets, comes as yyyyMMddHHmmssSSS local time or as epoch milliseconds. */
    @Test
    void fileDateIsReadInBothServerFormats() {
        Calendar local = Calendar.getInstance();
        local.clear();
        local.set(2026, Calendar.DECEMBER, 10, 10, 30, 15);
        local.set(Calendar.MILLISECOND, 250);

        assertEquals(local.getTime(), entry("20261210103015250").getDate());
        assertEquals(new Date(1765362615250L), entry("1765362615250").getDate());
    }

    private static ChecksumInfo entry(String t) {
        return new ChecksumInfo("1", "Current", "/d/a.txt", "5", t, "", "0", "F", false, "", "", 0L, "", "",
            "", "", "", "", "", "", "", "", 0L);
    }
}
