/*
 * Declares, as an abstract subclass of Record, the contract for a single backup entry: read-only
 * facts about the file behind it (location, ownership, size, timestamps and visibility flags),
 * together with per-item values that callers may both read and change. All storage and behaviour
 * is left to subclasses.
 */
package unnamed;

import java.io.File;

public abstract class BackupItem extends Record
{
	public abstract File getFile();

	public abstract boolean isHidden();

	public abstract boolean isReadable();
	
	public abstract String getPath();

	public abstract String getOwner();

	public abstract String getGroup();

	public abstract long getSize();

	public abstract long getModifiedTime();

	public abstract String getName2();

	public abstract void setName2(String name2);

	public abstract String getComment();

	public abstract void setComment(String comment);

	public abstract boolean isEnabled();

	public abstract long getOffset2();

	public abstract void setOffset2(long offset2);

	public abstract int getMode();

	public abstract void setMode(int mode);

	public abstract int getCount();

	public abstract void setCount(int count);

	/**
	 * Returns another BackupItem, so an item can point to the item that encloses it.
	 */
	public abstract BackupItem getParent();

	public abstract String getDisplayName();

	public abstract String getVersion();

	public abstract String getInfo();

	public abstract String getLabel();

	public abstract String getBase();

	public abstract String getContent();

	public abstract String getExtension();

	public abstract void setExtension(String extension);

	public abstract String getGroupName();

	public abstract long getHash();

	public abstract void setHash(String hash);

}
