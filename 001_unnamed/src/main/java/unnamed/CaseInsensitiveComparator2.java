/*
 * Orders strings case-insensitively in descending order because s2 is compared to s1, and treats a
 * null on either side as equal.
 */
package unnamed;

import java.util.Comparator;

class CaseInsensitiveComparator2
  implements Comparator
{
  private final Retention owner;

  CaseInsensitiveComparator2(Retention owner)
  {
    this.owner = owner;
  }

  public final int compare(Object o1, Object o2) {
    if ((o1 == null) || (o2 == null)) {
      return 0;
    }
    String s1 = (String)o1;
    String s2 = (String)o2;
    // Reversed operands: "apple" against "Banana" yields a positive result, so "Banana" sorts
    // first.
    return s2.compareToIgnoreCase(s1);
  }
}
