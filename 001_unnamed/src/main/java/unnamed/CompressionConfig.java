package unnamed;

/**
 * The extra local backup setting of a backup set (EXTRA_LOCAL_BACKUP of the
 * profile): whether a local copy is made, zipped or not, and where to.
 */
public class CompressionConfig
{
	private boolean enabled = false;

	private boolean zip = false;

	private String backupTo = "";

	public CompressionConfig()
	{
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
	}

	public final boolean isZip()
	{
		return zip;
	}

	public final void setZip(boolean zip)
	{
		this.zip = zip;
	}

	public final String getBackupTo()
	{
		return backupTo;
	}

	public final void setBackupTo(String backupTo)
	{
		this.backupTo = backupTo;
	}
}
