/*
 * Orders DeltaFile entries by name ignoring case, and equal names newest timestamp first; a pair
 * with a null member counts as equal.
 */
package unnamed;

import java.util.Comparator;

class EntryNameComparator implements Comparator {
  private final RestoreCatalog owner;

  EntryNameComparator(RestoreCatalog owner) {
    this.owner = owner;
  }

  public final int compare(Object a, Object b) {
    if(a != null && b != null) {
      DeltaFile sA = (DeltaFile)a;
      DeltaFile sB = (DeltaFile)b;
      int nameCompare = sA.getName().compareToIgnoreCase(sB.getName());
      return nameCompare != 0?nameCompare:sB.getTimestamp().compareTo(sA.getTimestamp());
    } else {
      return 0;
    }
  }
}
