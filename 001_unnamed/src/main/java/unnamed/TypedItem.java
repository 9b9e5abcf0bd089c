/*
 * Base for named items whose text form comes from the subclass's getDisplayName. The name defaults
 * to "FILE" and hidden to false. hidden is public, so code outside the class can change it
 * directly.
 */
package unnamed;

public abstract class TypedItem
{
	private String name;
	
	public boolean hidden = false;

	public abstract String getDisplayName();

	public TypedItem()
	{
		this("FILE");
	}

	public TypedItem(String name)
	{
		this(name, false);
	}

	public TypedItem(String name, boolean hidden)
	{
		this.name = name;
		this.hidden = hidden;
	}

	public final String getName()
	{
		return (name);
	}

	public final void setName(String path)
	{
		this.name = path;
	}

	public final boolean isHidden()
	{
		return hidden;
	}

	/**
	 * Delegates to the abstract getDisplayName, so a subclass controls how the item appears
	 * wherever toString is used.
	 */
	public String toString()
	{
		return (getDisplayName());
	}

}
