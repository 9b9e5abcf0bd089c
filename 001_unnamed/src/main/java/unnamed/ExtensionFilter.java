/*
 * Pairs a name and value, held by the parent pair, with an extension string that is fixed at
 * construction.
 */
package unnamed;

/**
 * Wrapper class for Extension filter.
 */
public class ExtensionFilter extends NameValuePair
{
	private String extension;
	
	public ExtensionFilter(String name, String value, String extension)
	{
		super(name,value);
		this.extension = extension;
	}
	
	public final String getExtension()
	{
		return(this.extension);
	}
}
