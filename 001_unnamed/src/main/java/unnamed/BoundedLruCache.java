package unnamed;

/**
 * An LruCache limited to a fixed number of elements.
 * The default capacity is 200.
 *
 */

public class BoundedLruCache
extends LruCache
{

	private int capacity;

	/**
		Constructs a BoundedLruCache with a default capacity of 200.
	*/
	public BoundedLruCache()
	{
		this(200);
	}


	/**
		Constructs a BoundedLruCache with the specified capacity.

		@param capacity The maximum number of elements allowed.
	*/
	public BoundedLruCache(int capacity)
	{
		super(capacity);
		this.capacity = capacity;
	}


	/**
		@return true if the cache has reached its maximum capacity,
						false otherwise.
	*/
	public final synchronized boolean removeEldest()
	{
		return capacity <= map.size();
	}

}
