/*
 * Orders DeltaFile objects for sorting by comparing group keys first and falling back to sort keys
 * only on a tie. Both keys must be non-null Comparables.
 */
package unnamed;

import java.util.Comparator;

/**
 * Comparator for DeltaFile entries: orders by group key, then by sort key.
 *
 */

class EntryComparator
implements Comparator
{

	private final RestoreCatalog entryIndex;

	EntryComparator(RestoreCatalog entryIndex)
	{
		this.entryIndex = entryIndex;
	}


	public final int compare(Object o1, Object o2)
	{
		// A null on either side compares as equal to anything, so nulls are not moved to either
		// end of a sort.
		if (o1 == null || o2 == null)
		{
			return 0;
		}

		DeltaFile entry1 = (DeltaFile)o1;
		DeltaFile entry2 = (DeltaFile)o2;

		int result = entry1.getGroupKey().compareTo(entry2.getGroupKey());

		if (result != 0)
		{
			return result;
		}

		result = entry1.getSortKey().compareTo(entry2.getSortKey());
		if (result != 0)
		{
			return result;
		}

		return 0;
	}

}
