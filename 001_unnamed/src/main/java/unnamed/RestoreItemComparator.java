/*
 * Orders ChecksumInfo items so that uncompressed entries sort ahead of compressed ones, and ranks
 * items with the same compression state as equal.
 */
package unnamed;

import java.util.Comparator;

class RestoreItemComparator implements Comparator
{

    private final BackupFileListing aFileListing;

    RestoreItemComparator(BackupFileListing backupFileListing)
    {
        aFileListing = backupFileListing;
    }

    public final int compare(Object left, Object right)
    {
        // A null on either side counts as equal to anything.
        if(left == null || right == null)
        {
            return 0;
        } else
        {
            ChecksumInfo first = null;
            first = (ChecksumInfo)left;
            ChecksumInfo second = null;
            second = (ChecksumInfo)right;
            // For example, a compressed left item and an uncompressed right item return 1, so the
            // compressed one comes later in ascending order.
            if(first.isCompressed() && !second.isCompressed())
                return 1;
            if(!first.isCompressed() && second.isCompressed())
                return -1;
            else
                return 0;
        }
    }
}
