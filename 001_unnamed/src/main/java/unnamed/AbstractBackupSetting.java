/*
 * Abstract contract for a backup setting built on ServerConfig: options, a short mode that can be
 * read and set, enabled state, comment, start and stop that may throw SetupException, and raw
 * collections for files, folders, filters and rules.
 */
package unnamed;

import java.util.Collection;

public abstract class AbstractBackupSetting extends ServerConfig
{
	public abstract BackupOptions2 getConfig();
	public abstract short getMode();
	public abstract void setMode(short mode);
	public abstract boolean isEnabled();
	public abstract String getComment();
	public abstract void start() throws SetupException;
	public abstract void stop() throws SetupException;
	public abstract Collection getIncludedFiles();
	public abstract Collection getExcludedFiles();
	public abstract Collection getIncludedFolders();
	public abstract Collection getExcludedFolders();
	public abstract Collection getFilters();
	public abstract Collection getRules();
}
