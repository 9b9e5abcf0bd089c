package unnamed;

import java.util.Comparator;

/**
 * This java comparator is for Lister to reverse sort String name from the last to first.
 */
class ReverseStringComparator implements Comparator {
	
	/**
	 * the outer class {@link Lister}
	 */
	private final Lister parent;

	/**
	 * Construction
	 * @param parent {@link Lister}
	 */
	ReverseStringComparator(Lister parent) {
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
