package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A LRU (least-recently used) cache backed by a {@link HashMap} and a
 * doubly-linked list.
 * <p>
 * When a value is retrieved or inserted, the cache is updated so the associated
 * key is now the most-recently-used key. When the cache is full and a new key
 * is added, the least-recently-used key is discarded so the new key can be kept
 * in the cache.
 */
public abstract class LruCache
{
	// Ordered map of cache objects
	protected CacheNode2 head;
	protected HashMap map;
	
	/**
	 * Construct a cache with the given size.
	 * 
	 * @param size the size of the cache.
	 */
	public LruCache(int size)
	{
		map = new HashMap(size);
		// Create the head node which created the cycle
		head = new CacheNode2(null, null, null, null);
		head.next = head.prev = head;
	}
	
	/**
	 * Returns the value associated to the given key. Returns null if the key is
	 * not in the cache.
	 * <p>
	 * This is a thread-safe call.
	 * 
	 * @param key the key to find
	 * @return the value associated to the key or null if not found
	 */
	public final synchronized Object get(String key)
	{
		CacheNode2 node = lookup(key);
		// Not found, return null
		if( node == null ) return(null);
		// Found, move it to the front of the list
		moveToFront(node);
		return(node.getValue());
	}
	
	/**
	 * Saves the given key/value pair into the cache. Returns the key/value pair
	 * that was discarded to make room for the new key.
	 * <p>
	 * This is a thread-safe call.
	 * 
	 * @param key the key to be cached
	 * @param value the value associated to the key
	 * @return the old key/value pair discarded to make room for the new key, or
	 *         null if nothing was discarded
	 */
	public final synchronized Map.Entry put(String key, Object value)
	{
		CacheNode2 node = lookup(key);
		if( node != null )
		{
			// If key/value are found, switch the value.
			// Create a new cache node with the old key/value to return
			CacheNode2 newNode = new CacheNode2(key, node.getValue());
			node.setValue(value);
			// Move it to the front of the list
			moveToFront(node);
			return(newNode);
		}

		// Nothing to discard
		CacheNode discarded = null;

		// Check if we need to free up some space
		if( removeEldest() )
		{
			// Free up some space
			// Get the least recently used node in the list
			discarded = head.next;
			// Unless the list is empty (i.e. head.next points to head) remove it
			if( discarded != head )
			{
				remove((String)discarded.getKey());
			}
		}

		// Add the new key/value to the cache
		putInternal(key, value);
		return(discarded);
	}
	
	/**
	 * Returns the set of key/value pairs in the cache. The key/value pairs are
	 * returned in no specific order.
	 * <p>
	 * This is a thread-safe call.
	 * 
	 * @return the set of key/value pairs
	 */
	public final synchronized Set entries()
	{
		HashSet cc = new HashSet();
		CacheNode2 l = head.prev;
		while( l != head )
		{
			cc.add(new CacheNode2((String)l.getKey(), l.getValue()));
			l = l.prev;
		}
		return(cc);
	}
	
	/**
	 * Returns the list of key/value pairs accessed since the given time, most
	 * recently used first.
	 * <p>
	 * This is a thread-safe call.
	 * 
	 * @param since the last access time
	 * @return the list of key/value pairs
	 */
	public final synchronized List recentEntries(long since)
	{
		ArrayList cc = new ArrayList(map.size());
		CacheNode2 l = head.prev;
		while( (l != head) && (l.getLastAccess() >= since) )
		{
			cc.add(l);
			l = l.prev;
		}
		return(cc);
	}
	
	/**
	 * Removes the key/value pair associated to the given key. Returns the value
	 * removed from the cache, or null if the key was not found in the cache.
	 * <p>
	 * This is a thread-safe call.
	 * 
	 * @param key the key to remove
	 * @return the value removed from cache or null
	 */
	public final synchronized Object remove(String key)
	{
		CacheNode2 node = lookup(key);
		if( node == null ) return(null);

		// Disconnect the node from the list
		node.unlink();
		// Remove it from the hashed list
		map.remove(key);
		return(node.getValue());
	}
	
	/**
	 * Clear the cache.
	 * <p>
	 * This is a thread-safe call.
	 */
	public final synchronized void clear()
	{
		CacheNode2 l = head.prev;
		while( l != head )
		{
			CacheNode2 nextL = l.prev;
			l.next = null;
			l.prev = null;
			l = nextL;
		}
		head.next = head.prev = head;
		map.clear();
	}
	
	/**
	 * Returns the size of the cache.
	 * <p>
	 * This is a thread-safe call.
	 * 
	 * @return the size of the cache
	 */
	public final synchronized int size()
	{
		return map.size();
	}
	
	/*
	 * Insert a new cache node. The new node is added to the hashed list, then
	 * added to the front of the cache list.
	 */
	private final void putInternal(String key, Object value)
	{
		CacheNode2 node = lookup(key);
		if( node == null )
		{
			node = new CacheNode2(key, value);
			map.put(key, node);
			moveToFront(node);
		}
		else
		{
			node.setValue(value);
			moveToFront(node);
		}
	}
	
	/**
	 * Searches for the key in the cache.
	 */
	private final CacheNode2 lookup(String key)
	{
		// Increase likelihood of a hit. Usually the last object that was put in
		// teh cache is the one retrieved.
		CacheNode2 node = lookupRecent(key);
		if( node != null ) return(node);
		
		// Look it up the hash map
		return (CacheNode2)map.get(key);
	}
	
	/**
	 * Search for the key in the most recently used objects.
	 */
	private final CacheNode2 lookupRecent(String key)
	{
		// Go circuitously through up to the 10 most recent entries
		CacheNode2 l = head.prev;
		for( int c = 10; (c > 0) && (l != head); c--, l = l.prev )
		{
			if( l.getKey().equals(key) )
			{
				return(l);
			}
		}
		return(null);
	}
	
	/**
	 * Make the given cache node key/value the most recently used.
	 */
	public final void moveToFront(CacheNode2 node)
	{
		if( node == null ) return;
		if( node == head.prev )
		{
			node.touch();
			return;
		}
		// Disconnect the node from the list
		node.unlink();
		// Reconnect
		head.insertAfter(node);
	}
	
	/**
	 * Returns true if the eldest key in the cache needs to be discarded for
	 * bringing in a new key.
	 * 
	 * @return true if an old key needs to be discarded
	 */
	public abstract boolean removeEldest();
}
