/*
 * Adds an array of strings to a name and value pair, storing the given array itself.
 */
package unnamed;

public class NamedStringList extends NameValuePair {
	private String values[];

	public NamedStringList(String name, String value, String[] values) {
		super (name, value);
		this.values = values;
	}
}
