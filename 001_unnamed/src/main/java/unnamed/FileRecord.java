/*
 * A file entry that also keeps the collection of its sibling records, so it can find a sibling by
 * name.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

class FileRecord
{

	/**
	 * Expected to hold only FileRecord objects, because findByName casts every element.
	 */
	Collection group;

	boolean deleted;

	String name;

	boolean active;

	long size;

	long startTime;

	long endTime;
	
	public FileRecord(Collection group, String name, boolean active, long size, long startDate, long endDate, boolean deleted)
	{
		this.group = group;
		this.name = name;
		this.active = active;
		this.size = size;
		this.startTime = startDate;
		this.endTime = endDate;
		this.deleted = deleted;
	}
	

    /**
     * Scans the group linearly and returns the first record whose name equals the argument. It
     * returns null if the group or the name is null, or if nothing matches.
     */
    public final FileRecord findByName(String name)
    {
        if (group == null || name == null) {
            return null;
        }
        for (Iterator iter = group.iterator(); iter.hasNext();) {
			FileRecord p1 = (FileRecord) iter.next();
            if (name.equals(p1.name)) {
                return p1;
            }
        }

        return null;
    }

}
