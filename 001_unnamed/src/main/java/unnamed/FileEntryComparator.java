package unnamed;

import java.util.Comparator;

class FileEntryComparator implements Comparator
{



  private final BackupFileListing setBucket;




  FileEntryComparator(final BackupFileListing listing) {

    setBucket = listing;

  }




  /**
   * Entries are ordered by type first, ignoring case on Windows. Within a type they are ordered in
   * descending order, because the arguments are swapped.
   */
  public final int compare(Object thisObj, Object thatObj) {

    int compared = 0;

    if (thisObj == null || thatObj == null){
      return compared;
    }

    ChecksumInfo thisEntry = (ChecksumInfo) thisObj;
    ChecksumInfo thatEntry = (ChecksumInfo) thatObj;

    String t = thisEntry.getType();
    String c = thatEntry.getType();
    if (SystemInfo.isWindows) {
      compared = t.compareToIgnoreCase(c);
    } 
    else {
      compared = t.compareTo(c);
    }

    // check to see if they are the same type. If they are, then continue
    // comparing the two
    if (compared != 0) {

      // they're not the same, so end here
      return compared;

    }

    // Paths are compared only when both backup sets are empty. If just one is empty, the backup
    // sets decide the order.
    if ("".equals(thisEntry.getBackupSet()) && "".equals(thatEntry.getBackupSet())) {

      // now compare the two paths
      if (SystemInfo.isWindows) {
        compared = thatEntry.getPath().compareToIgnoreCase(thisEntry.getPath());
      }
      else {
        compared = thatEntry.getPath().compareTo(thisEntry.getPath());
      }

    }
    else {

      // now compare the two backup sets
      if (SystemInfo.isWindows) {
        compared = thatEntry.getBackupSet().compareToIgnoreCase(thisEntry.getBackupSet());
      }
      else {
        compared = thatEntry.getBackupSet().compareTo(thisEntry.getBackupSet());
      }

    }

    return compared;

  }




} // class
