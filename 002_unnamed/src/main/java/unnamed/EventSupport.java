package unnamed;

import java.util.Collection;
import java.util.EventListener;
import java.util.Vector;

/**
 * EventSupport keeps the listeners registered with an event source.
 */
public abstract class EventSupport implements EventSource {
	private Vector listeners;

	/**
	 * Creates an instance
	 */
	public EventSupport() {
		this.listeners = new Vector(5, 5);
	}

	/**
	 * Returns a non null listeners instance.
	 *
	 * @return Collection non-null
	 */
	public final Collection getListeners() {
		return this.listeners;
	}

	/**
	 * Adds listener for this event source.
	 *
	 * @param listener non null listener
	 */
	public final synchronized void addListener(final EventListener listener) {
		this.listeners.addElement(listener);
	}
}
