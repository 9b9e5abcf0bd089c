package unnamed;

/** Object consisting of a name and a label where the label is meant to be displayed */
public class NamedLabel {
	String name = "";
	String label = "";

	/** Creates a new instance of NamedLabel */
	public NamedLabel() {
	}

	/**
	 * Creates a new instance of NamedLabel
	 * @param n String
	 * @param v String
	 */
	public NamedLabel(String n, String v) {
		name = n;
		label = v;
	}

	/**
	 * Returns the name value
	 * @return String
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Returns the label value
	 * @return String
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * Returns the index of the element with the specified name
	 * @param options NamedLabel[]
	 * @param value String
	 * @return int
	 */
	public static final int indexOfName(NamedLabel[] options, String value) {
		if (options == null || value == null)
			return -1;
		for (int i = 0; i < options.length; i++)
			if (value.equals(options[i].getName()))
				return i;
		return -1;
	}

	/**
	 * Returns the label of the element
	 * @return String
	 */
	public final String toString() {
		return getLabel();
	}
}
