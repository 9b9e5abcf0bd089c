package unnamed;

import java.util.Vector;

/**
 * ItemList extends {@link Vector} to hold {@link StringWrapper} elements.
 * 
 * @see StringWrapper
 */
public class ItemList extends Vector {
	
	public ItemList(int initcap, int incrementsize) {
		super(initcap, incrementsize);
	}
	
	/**
	 * @param index int
	 * @see Vector#elementAt(int)
	 */
	public final StringWrapper getItem(int index) {
		return (StringWrapper)elementAt(index);
	}
	
	/**
	 * @see Vector#addElement(Object)
	 */
	public final void addItem(String label) {
		addElement(new StringWrapper(label));
	}
}
