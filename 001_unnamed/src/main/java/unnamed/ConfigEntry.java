/*
 * Plain holder of three public, mutable strings: a pattern, a description and an alias, all set by
 * the constructor.
 */
package unnamed;

public class ConfigEntry
{
	public String pattern     = null;
	public String description = null;
	public String alias       = null;
	
	public ConfigEntry(String pattern, String description, String alias)
	{
		this.pattern     = pattern;
		this.description = description;
		this.alias       = alias;
	}
}
