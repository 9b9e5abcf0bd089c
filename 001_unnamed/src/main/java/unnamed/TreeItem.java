/*
 * Describes a node in a tree of items with name, size, modification time and path, which can write
 * itself to a BackupItem and hold children iterated as files or directories.
 */
package unnamed;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public interface TreeItem 
{
    public String getName();
	public String getDisplayName();
    public RecordFile getFileInfo();
    public long getSize();
    public void writeTo(BackupItem bi) throws IOException;

    public void addChild(TreeItem item) throws IOException;
    public Collection getChildren() throws IOException;
    public Iterator iterateFiles();
    public Iterator iterateDirectories();
    public int getChildCount();

    public long getLastModified();
	
	public String getPath();
}
