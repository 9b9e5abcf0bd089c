package unnamed;

import java.util.Comparator;

/**
 * Compares objects by their string form, ignoring case, in descending order.
 */
class CaseInsensitiveComparator implements Comparator {

    private final RestoreCatalog owner;


    /** CTOR (for sorting) */
    CaseInsensitiveComparator(RestoreCatalog owner)
    {
        this.owner = owner;
    }


    /** @see java.util.Comparator#compare(java.lang.Object, java.lang.Object) */
    public final int compare(Object o1, Object o2)
    {
        if (o1 != null && o2 != null)
        {

            String sa = o1.toString();

            return o2.toString().compareToIgnoreCase( sa);
        }
        else return 0;
    }

}
