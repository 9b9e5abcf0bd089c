package unnamed;

/**
 * A stored row that can create an empty instance of its own kind.
 */
public interface BackupSetCopy
{
	public abstract BackupSetCopy newInstance();
}
