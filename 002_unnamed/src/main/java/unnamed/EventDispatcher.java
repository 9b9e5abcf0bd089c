package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * This types dispatches events to event listeners
 */
public class EventDispatcher extends EventSupport 
{

	/**
	 * Dispatches an <tt>added</tt> events to all of the listener instances.
	 * @param newValue The instance of the <tt>Object</tt>
	 */
	public final void notifyAdded( final Object newValue )
	{
		// Delegate to the each of the listeners.
		final ValueEvent event = new ValueEvent( this, newValue );
		Collection c = getListeners();
		for( Iterator it = c.iterator(); it.hasNext(); ) ((ValueListener)it.next()).valueAdded( event );
	}

	/**
	 * Dispatches a <tt>removed</tt> event to all of the listener instances.
	 * @param oldValue The instance of the <tt>Object</tt>
	 */
	public final void notifyRemoved( final Object oldValue )
	{
		// Delegate to the each of the listeners.
		final ValueEvent event = new ValueEvent( this, oldValue );
		Collection c = getListeners();
		for( Iterator it = c.iterator(); it.hasNext(); ) ((ValueListener)it.next()).valueRemoved( event );
	}
	
}
