/*
 * Collects the stamp of each entry in one hash chain of an AftIndexFile and returns them as Long
 * values, last collected first. cursor[0] is the current 1024-slot array and cursor[1] is the
 * count of filled slots in it; hasNext and next count that cursor down.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

class LongValueIterator
implements Iterator
{
    private ArrayList chunks = new ArrayList(64);

    private int[] cursor = {0, 0};

    public LongValueIterator(AftIndexFile indexFile, String key)
    {
        try {
            int hash    = AftIndexFile.hashKeyOf(indexFile, key);
            long[] part = new long[1024];

            chunks.add(part);

            int offset = AftIndexFile.getHashTable(indexFile).getAt(hash);

            // The chain ends at offset 0, and each entry's getCount gives the next offset, so an
            // empty bucket leaves cursor at {0,0}.
            while (offset != 0) {
                FileEntry5 fileEntry = AftIndexFile.getEntryOf(indexFile, offset);
                
                if (cursor[1] == 1024) {
                    part = new long[1024];
                    
                    chunks.add(part);
                    cursor[0]++;
                    cursor[1] = 0;
                }
                
                part[cursor[1]++] = FileEntry5.getStamp(fileEntry);

                offset = fileEntry.getCount();
            }
        }
        catch (IOException exception) {
            throw new RuntimeException(exception.getMessage());
        }
    }

    /**
     * Must run before every next, because it steps back to the previous full array. Example: 1025
     * stamps leave {1,1}; next returns that stamp, then hasNext turns {1,0} into {0,1024}.
     */
    public final synchronized boolean hasNext()
    {
        if (cursor[0] == 0 && cursor[1] == 0) {
            chunks.clear();
            
            return (false);
        }
        else if (cursor[1] == 0) {
            cursor[0]--;
            cursor[1] = 1024;
        }
        
        return (true);
    }

    public final synchronized Object next()
    {
        int lower         = cursor[0];
        long[] part       = (long[]) chunks.get(lower);
        cursor[1]--;
        long valueField   = part[cursor[1]];

        return (new Long(valueField));
    }
 
    public final void remove()
    {
    }

    public final void clear()
    {
        chunks.clear();
    }
}
