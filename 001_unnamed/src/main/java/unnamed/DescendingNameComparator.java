package unnamed;

import java.util.Comparator;

/** Compares DeltaFiles in descending order by path */
class DescendingNameComparator implements Comparator {
	private final DecryptCommand owner;

	/**
	 * Creates a new instance of DescendingNameComparator
	 * @param unus DecryptCommand
	 */
	DescendingNameComparator(DecryptCommand unus) {
		this.owner = unus;
	}

	/**
	 * Compares two DeltaFiles for reverse lexicographic order, ignoring case
	 * @param arg0 Object
	 * @param arg1 Object
	 * @return int
	 */
	public final int compare(Object arg0, Object arg1) {
		if (arg0 == null || arg1 == null)
			return 0;
		DeltaFile first = (DeltaFile) arg0;
		DeltaFile second = (DeltaFile) arg1;
		String path1 = first.getPath();
		return second.getPath().compareToIgnoreCase(path1);
	}
}
