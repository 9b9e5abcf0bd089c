/*
 * Holds an index, a count and a stamp for one entry of an AftIndexFile; the count is read per
 * instance, the stamp through a static accessor.
 */
package unnamed;

class FileEntry5
{
   private int index;
   private int count;
   private long stamp;
   private final AftIndexFile owner;

   public FileEntry5(AftIndexFile parent, int _index, int _count, long _stamp)
   {
      this.owner = parent;
      this.index = _index;
      this.count = _count;
      this.stamp = _stamp;
   }
   
   public final int getCount()
   {
      return count;
   }

   static final long getStamp(FileEntry5 entry)
   {
      return entry.stamp;
   }
}
