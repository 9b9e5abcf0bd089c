/*
 * Orders ChecksumInfo entries from earliest to latest date, for sorting collections through the
 * raw Comparator interface.
 */
package unnamed;

import java.util.Comparator;
import java.util.Date;

class DateComparator implements Comparator {
    private final RestoreWorker backupSet;

    DateComparator(RestoreWorker backupSet) {
        this.backupSet = backupSet;
    }

    public final int compare(Object object1, Object object2) {
        int code = 0;

        // If either side is null, the pair counts as equal.
        if (object1 == null || object2 == null) {
            code = 0;
            return code;
        }

        // get dates
        ChecksumInfo restoreUnit1 = (ChecksumInfo) object1;
        ChecksumInfo restoreUnit2 = (ChecksumInfo) object2;
        Date date1 = restoreUnit1.getDate();
        Date date2 = restoreUnit2.getDate();

        // compare
        if (date2.getTime() < date1.getTime()) {
            code = 1;
        } else {
            code = -1;
        }

        return code;
    }
}
