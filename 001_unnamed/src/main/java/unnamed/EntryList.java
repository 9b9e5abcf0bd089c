package unnamed;

import java.util.Vector;

/**
 * EntryList extends {@link Vector} to hold {@link StringTriple} elements.
 * 
 * @see StringTriple
 */
public class EntryList extends Vector {
	
	public EntryList(int initcap, int incrementsize) {
		super(initcap, incrementsize);
	}
	
	/**
	 * @param index int
	 * @see Vector#elementAt(int)
	 */
	public final StringTriple getEntry(int index) {
		return (StringTriple)elementAt(index);
	}
	
	/**
	 * @see Vector#addElement(Object)
	 */
	public final void addEntry(String first, String second, String third) {
		addElement(new StringTriple(first, second, third));
	}
}
