/*
 * Source of string key/value pairs with a prefix and a suffix; it can list its keys and values and
 * give the value of one key.
 */
package unnamed;

import java.util.Enumeration;

public interface Lookup {

	public abstract String getPrefix();

	public abstract String getSuffix();

	public abstract Enumeration getKeys();

	public abstract Enumeration getValues();

	public abstract String getValue(String key);

}
