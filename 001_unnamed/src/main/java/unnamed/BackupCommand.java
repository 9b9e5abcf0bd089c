package unnamed;

/**
 * A command run before or after a backup (PRE_CMD / POST_CMD of the profile).
 */
public class BackupCommand
{
	private String id, name, path, workingDir;

	/**
	 * @param id         id of the command
	 * @param name       name shown in the log
	 * @param path       the command line
	 * @param workingDir the directory the command runs in
	 */
	public BackupCommand(String id, String name, String path, String workingDir)
	{
		this.id = id;
		this.name = name;
		this.path = path;
		this.workingDir = workingDir;
	}

	public final String getId()
	{
		return id;
	}

	public final String getName()
	{
		return name;
	}

	public final String getPath()
	{
		return path;
	}

	public final String getWorkingDir()
	{
		return workingDir;
	}
}
