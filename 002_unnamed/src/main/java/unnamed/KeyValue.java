package unnamed;

public class KeyValue
{
	/**
	 * The unique key by which the item is logically identified
	 */
	private String key;
	
	/**
	 * The value assigned to the item
	 */
	private String value;
	
	/**
	 * The human readable label
	 */
	private String label;
	
	/**
	 * Constructor
	 */
	public KeyValue() {}
	
	/**
	 * Constructor
	 */
	public KeyValue( final String key, final String value, final String label )
	{
		this.key   = key;
		this.value = value;
		this.label = label;
	}
	
	/**
	 * @return key for this element
	 */
	public final String getKey()
	{
		return key;
	}
	
	/**
	 * @return value for this element
	 */
	public final String getValue()
	{
		return value;
	}
	
	/**
	 * @return the human readable label
	 */
	public final String getLabel()
	{
		return label;
	}
	
	/**
	 * @override Object.equals
	 */
	public final boolean equals( final Object o )
	{
		if ( o == null || !(o instanceof KeyValue) )
			return false;
		
		final KeyValue kv = (KeyValue) o;
		return key.equals( kv.key );
	}	
	
	/**
	 * @note Overrides Object
	 * @return the label (for comboboxes) as a string
	 */
	public final String toString()
	{
		return label;
	}
}
