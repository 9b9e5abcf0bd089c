/*
 * Orders DigestRecord objects ascending by the bucket index that
 * BufferedUnitWriter.pairBucketIndex returns; equal indexes or any thrown exception give 0.
 */
package unnamed;

import java.util.Comparator;

final class EntryOrderComparator implements Comparator
{
    EntryOrderComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        try
        {
            int i = BufferedUnitWriter.pairBucketIndex((DigestRecord)obj);
            int j = BufferedUnitWriter.pairBucketIndex((DigestRecord)obj1);
            if(i < j)
                return -1;
            if(i > j)
                return 1;
        }
        catch(Exception _ex) { }
        return 0;
    }

}
