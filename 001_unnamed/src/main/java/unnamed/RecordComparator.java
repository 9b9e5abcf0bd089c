package unnamed;

import java.util.Comparator;

/**
 * The RecordComparator class orders records by their primary key, then by
 * their secondary key in descending order.
 */
class RecordComparator implements Comparator {

	// The catalog associated with this comparator
	private final RestoreCatalog index;

	/**
	 * Construct a new Record comparator.
	 * 
	 * @param index
	 *          the catalog associated with this comparator.
	 */
	RecordComparator(RestoreCatalog index) {
		this.index = index;
	}

	/**
	 * Compare the first Record to the second Record
	 * 
	 * @param o1
	 *          first Record to compare.
	 * @param o2
	 *          second Record to compare.
	 * @return 0 if either Record is null or both keys are equal, else the
	 *         ordering of the primary keys or, if those are equal, the reversed
	 *         ordering of the secondary keys.
	 */
	public final int compare(Object o1, Object o2) {
		int cmp = 0;

		// Check if either of the records are null
		if (o1 == null || o2 == null)
			return 0;

		// Cast the record objects to Record objects
		DeltaFile rec1 = (DeltaFile) o1;
		DeltaFile rec2 = (DeltaFile) o2;

		// Compare the primary keys
		cmp = rec1.getPrimaryKey().compareTo(rec2.getPrimaryKey());

		// Check if the primary keys have returned an ordering
		if (cmp != 0)
			return cmp;

		// Compare the secondary keys in reverse order
		cmp = rec2.getSecondaryKey().compareTo(rec1.getSecondaryKey());
		return cmp;
	}
}
