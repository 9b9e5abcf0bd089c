package unnamed;

import java.util.Comparator;

/**
 * This java comparator is for RestoreCatalog to reverse sort String name from the last to first.
 */
class ReverseStringComparator implements Comparator {
	
	/**
	 * the outer class {@link RestoreCatalog}
	 */
	private final RestoreCatalog parent;

	/**
	 * Construction
	 * @param parent {@link RestoreCatalog}
	 */
	ReverseStringComparator(RestoreCatalog parent) {
		this.parent = parent;
	}

	/**
	 * @return <code>int</code>
	 */
	public final int compare(Object o1, Object o2) {
		if (o1 == null || o2 == null)
			return 0;
		else {
			// Automatically throws a cast exception if 
			// o1 cannot be cast to a String
			String one = (String) o1;
			String two = (String) o2;
			
			return two.compareTo(one);
		}
	}
}
