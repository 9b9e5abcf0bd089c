package unnamed;

import java.util.EventObject;

/**
 * ValueEvent describes a changed value in the object.
 */
public class ValueEvent extends EventObject {
	private Object payload;

	/**
	 * Creates an event for the given source and value.
	 * @param source the event source
	 */
	public ValueEvent(final EventSource source, final Object payload) {
		super(source);

		this.payload = payload;
	}

	public final String toString() {
		return (this.payload == null ? "null" : this.payload.toString());
	}
}
