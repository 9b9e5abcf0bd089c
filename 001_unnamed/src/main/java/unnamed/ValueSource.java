package unnamed;

/**
 * Base interface definition for objects that represent a source of data.
 * <p>
 */
public interface ValueSource
{
    /**
     * Returns true if the source is available.
     * 
     * @return true if available, false if not
     */
	public boolean isAvailable();
	
    /**
     * Returns the label of the data source.
     * 
     * @return the label of the data source
     */
	public String getLabel();
	
	/**
	 * Returns the size of the data.
	 * 
	 * @return the size of the data.
	 */
	public long getLength();
}
