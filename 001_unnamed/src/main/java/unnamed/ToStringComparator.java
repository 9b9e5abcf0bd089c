package unnamed;

import java.util.Comparator;

/**
 * Orders any two objects by the natural order of their toString texts. A null argument throws.
 */
class ToStringComparator
    implements Comparator
{
	public final int compare(Object obj1, Object obj2)
    {
		return obj1.toString().compareTo(obj2.toString());
	}
}
