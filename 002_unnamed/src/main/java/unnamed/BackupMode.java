package unnamed;

/**
 * Backup mode flag together with an associated path.
 */
public class BackupMode
{
	/**
	 * True if the backup mode is fast, false if normal
	 */
	private boolean fast;
	
	/**
	 * The path associated with this mode.
	 */
	private String path;

	/**
	 * Constructor
	 */
	public BackupMode()
	{
		this( false, "" );
	}
	
	/**
	 * Constructor
	 * @param fast
	 */
	public BackupMode( final boolean fast, final String path )
	{
		this.fast = fast;
		this.path = path;
	}
	
	/**
	 * @return true if this backup mode is fast, false if normal
	 */
	public final boolean isFast()
	{
		return fast;
	}	
	
	/**
	 * @return the path associated with this mode
	 */
	public final String getPath()
	{
		return path;
	}

	/**
	 * Converts the BackupMode to a string
	 */
	public final String toString()
	{
		return "Fast Backup";
	}
	
}
