package unnamed;

/** A cache with a given capacity that never evicts its eldest element */
public class SizedCache extends LruCache {
	/** Creates a new instance of the cache with a capacity of 200 */
	public SizedCache() {
		this(200);
	}

	/**
	 * Creates a new instance of the cache with a specified capacity
	 * @param maxCapacity int
	 */
	public SizedCache(int maxCapacity) {
		super(maxCapacity);
	}

	/** Never removes the eldest element */
	public synchronized final boolean removeEldest() {
		return false;
	}
}
