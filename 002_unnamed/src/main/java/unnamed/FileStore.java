package unnamed;

import java.io.File;

/**
 * Files of the scheduler under its base directory.
 */
public class FileStore
{
	private File baseDir;

	public FileStore( File baseDir )
	{
		this.baseDir = baseDir;
	}
}
