package unnamed;

import java.io.File;

/**
 * StateStore is the lock file a running backup keeps in
 * ipc/BackupSet/&lt;id&gt;/running of the user configuration home.
 */
public class StateStore {
	private File file;

	/**
	 * StateStore constructor comment.
	 */
	public StateStore(final Environment environment, final String stateId) {
		final File ipcDir = new File(environment.getConfigHome(), "ipc" + File.separator + "BackupSet");
		this.file = new File(new File(ipcDir, stateId), "running");
	}

	/**
	 * Tests whether a backup holds the lock.
	 */
	public final boolean isLocked() {
		return this.file.exists();
	}

	public final File getFile() {
		return this.file;
	}
}
