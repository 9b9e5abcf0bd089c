package unnamed;

/**
 * A shared folder of a backup set (SHARING of the profile).
 */
public class SharingInfo
{
	private String id, path, owner, access;

	/**
	 * @param id     id of the sharing
	 * @param path   the shared directory (DIR)
	 * @param owner  the password (PWD)
	 * @param access the privilege (PRIV)
	 */
	public SharingInfo(String id, String path, String owner, String access)
	{
		this.id = id;
		this.path = path;
		this.owner = owner;
		this.access = access;
	}

	public final String getId()
	{
		return id;
	}

	public final String getPath()
	{
		return path;
	}

	public final String getOwner()
	{
		return owner;
	}

	public final String getAccess()
	{
		return access;
	}
}
