package unnamed;

import java.util.Comparator;

/**
 * ByNameComparator is an internal class used for sorting DeltaFiles by file name
 *
 */
class ByNameComparator implements Comparator
{
	private final RestoreCatalog owner;

	ByNameComparator(RestoreCatalog owner)
	{
		this.owner = owner;
	}

	public final int compare(Object a, Object b)
	{
		if (a == null || b == null)
		{
			return (0);
		}
		else
		{
			DeltaFile af = (DeltaFile) a;
			DeltaFile bf = (DeltaFile) b;
			return (af.getName().compareToIgnoreCase(bf.getName()));
		}
	}
}
