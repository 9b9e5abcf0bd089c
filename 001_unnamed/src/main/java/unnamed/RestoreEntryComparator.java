package unnamed;

import java.util.Comparator;

/**
 * Orders the ChecksumInfo entries of a delta chain by their backup job, oldest first
 * ("Current" comes after every yyyy-MM-dd-HH-mm-ss job), the order they are merged in.
 */
class RestoreEntryComparator implements Comparator
{
	private final ProcessTaskBase owner;

	RestoreEntryComparator(ProcessTaskBase owner)
	{
		this.owner = owner;
	}

	public final int compare(Object left, Object right)
	{
		if (left == null || right == null)
		{
			return 0;
		}

		ChecksumInfo first = (ChecksumInfo) left;
		ChecksumInfo second = (ChecksumInfo) right;

		return first.getPath().compareTo(second.getPath());
	}
}
