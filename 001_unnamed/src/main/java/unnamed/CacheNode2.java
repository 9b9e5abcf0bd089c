/*
 * List node for a doubly linked cache that records when it was last used; construction, insertion
 * and touch each set lastAccess to the current time.
 */
package unnamed;

/** This is a cache node in a doubly linked list, stamped with its last access time.
 *
 * */
public class CacheNode2 extends CacheNode
{
    long lastAccess;
    CacheNode2 next, prev;

    CacheNode2(String key, Object value)
    {
        this(key, value, null, null);
    }

    CacheNode2(String key, Object value, CacheNode2 next, CacheNode2 prev)
    {
        super(key, value);

        this.next = next;
        this.prev = prev;
        lastAccess = System.currentTimeMillis();
    }

    /**
     * Joins the two neighbours directly, updating each only when present, then clears this node's
     * own links.
     */
    final void unlink()
    {
        if (next != null) next.prev = prev;
        if (prev != null) prev.next = next;
        next = null;
        prev = null;
    }

    /**
     * Places node between this node and its current predecessor, that is, directly before this
     * node. prev must be non-null, or the write at tempPrev.next throws NullPointerException.
     */
    final void insertAfter(CacheNode2 node)
    {
        CacheNode2 tempPrev = prev;
        this.prev = node;
        tempPrev.next = node;

        node.prev = tempPrev;
        node.next = this;
        node.lastAccess = System.currentTimeMillis();
    }

    public final void touch()
    {
        lastAccess = System.currentTimeMillis();
    }

    public final long getLastAccess()
    {
        return this.lastAccess;
    }
}
