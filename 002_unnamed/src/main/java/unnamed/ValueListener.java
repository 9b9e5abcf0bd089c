package unnamed;

import java.util.EventListener;

/**
 * ValueListener documents how to handles value events.
 */
public interface ValueListener extends EventListener {
	/**
	 * Handles when the value is added to the object.
	 *
	 * @param e the value event
	 */
	void valueAdded(ValueEvent e);

	/**
	 * Handles when the value is removed from the object.
	 *
	 * @param e the value event
	 */
	void valueRemoved(ValueEvent e);
}
