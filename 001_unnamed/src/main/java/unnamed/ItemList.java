package unnamed;

import java.util.Vector;

/**
 * ItemList extends {@link Vector} to hold {@link Item} elements.
 * 
 * @see Item
 */
public class ItemList extends Vector {
	
	public ItemList(int initcap, int incrementsize) {
		super(initcap, incrementsize);
	}
	
	/**
	 * @param index int
	 * @see Vector#elementAt(int)
	 */
	public final Item getItem(int index) {
		return (Item)elementAt(index);
	}
	
	/**
	 * @see Vector#addElement(Object)
	 */
	public final void addItem(String label) {
		addElement(new Item(label));
	}
}
