package unnamed;

import java.util.Comparator;

/** Compares DeltaFiles in ascending alphabetical order */
class AscendingNameComparator implements Comparator {
	private final ListModel2 owner;

	/**
	 * Creates a new instance of AscendingNameComparator
	 * @param model ListModel2
	 */
	AscendingNameComparator(ListModel2 model) {
		this.owner = model;
	}

	/**
	 * Compares objects
	 * @param arg0 Object
	 * @param arg1 Object
	 * @return int
	 */
	public final int compare(Object arg0, Object arg1) {
		if (arg0 == null || arg1 == null)
			return 0;
		DeltaFile first = (DeltaFile) arg0;
		DeltaFile second = (DeltaFile) arg1;
		return first.getPath().compareToIgnoreCase(second.getPath());
	}
}
