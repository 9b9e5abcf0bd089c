package unnamed;

import java.util.Comparator;

/** Compares DeltaFiles in reverse alphabetical order by path */
class ReverseNameSorter implements Comparator {
	private final RestoreCatalog owner;

	/**
	 * Creates a new instance of ReverseNameSorter
	 * @param DruhyVebTreeModelInst RestoreCatalog
	 */
	ReverseNameSorter(RestoreCatalog DruhyVebTreeModelInst) {
		this.owner = DruhyVebTreeModelInst;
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
		String path1 = first.getPath();
		return second.getPath().compareToIgnoreCase(path1);
	}
}
