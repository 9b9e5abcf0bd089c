package unnamed;

import java.util.Vector;

/**
 * Mutable object collection.
 */
public class ObjectList {
	private Vector items;

	/**
	 * Creates an instance.
	 */
	public ObjectList() {
		this.items = new Vector(5);
	}

}
