package unnamed;

/**
 * The permissions and attributes of a restored file: the path it was backed up from,
 * the local file it was restored to and the attribute string saved with it.
 */
public class FileAttributeInfo
{
	private String name;
	private String path;
	private String attributes;

	public FileAttributeInfo(String name, String path, String attributes)
	{
		this.name = name;
		this.path = path;
		this.attributes = attributes;
	}

	/** the path the file was backed up from */
	public final String getName()
	{
		return name;
	}

	/** the local file it was restored to */
	public final String getPath()
	{
		return path;
	}

	public final String getAttributes()
	{
		return attributes;
	}
}
