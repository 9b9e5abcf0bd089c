/*
 * Sorts an array in place with one of two comparators, chosen by method.
 */
package unnamed;

import java.util.Arrays;

public class SortUtil {
	
	public static final void sortDefault(Object[] arr) {
		Arrays.sort(arr, new ToStringComparator());
	}
	
	public static final void sortAlternate(Object[] arr) {
		Arrays.sort(arr, new CaseInsensitiveComparator3());
	}
}
