package unnamed;

/**
 * Wrapper class
 *
 */
public class StringWrapper
{
	private String value;

	public StringWrapper(String s)
	{
		this.value = s;
	}

	/**
    Return the String value
	 */
	public final String getValue()
	{
		return value;
	}

	public final String toString()
	{
		return this.value;
	}
}
