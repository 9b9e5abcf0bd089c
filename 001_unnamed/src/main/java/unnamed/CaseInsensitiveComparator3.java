/*
 * Orders objects by their toString text ignoring case, so null arguments throw
 * NullPointerException.
 */
package unnamed;

import java.util.Comparator;

class CaseInsensitiveComparator3
	implements Comparator
{
	public final int compare(Object o1, Object o2)
	{
		String s1 = o1.toString();
		String s2 = o2.toString();
		return s1.compareToIgnoreCase(s2);
	}
}
