package unnamed;

import java.io.IOException;

/**
 * Receives the directories of the remote file list as it is read.
 */
public interface RemoteTreeListener {

	/**
	 * @param item is the child item to add
	 * @param currentPath is the path of the directory
	 * @param basePath is the base path
	 * @param lastModified is the last modified date of this file.
	 */
	public void addNode(TreeItem item, String currentPath, String basePath, String lastModified)
			throws IOException;
}
