/*
 * Builds a fixed array of Item objects for one level and width of a RecurrenceRule, then picks one
 * of them by day and by ordinal word.
 */
package unnamed;

import java.util.ArrayList;

/**
 * This class defines the job item group.
 */

class ItemGroup
{
	private final RecurrenceRule owner;

	private int level;

	private int width;

	private Item items[];

	public ItemGroup(RecurrenceRule o, int l, int w)
	{
		owner = o;
		level = l;
		width = w;
		build();
	}

	public final void build()
	{
		// The count comes from DateUtil.binomial(level + 1, width), and each item is numbered from
		// 1 upward in array order.
		int count = DateUtil.binomial(level + 1, width);
		items = new Item[count];

		for (int i = 0; i < count; i++)
		{
			Item item = new Item(owner, i + 1, level, width);
			items[i] = item;
		}
	}

	public final Item find(String day, String order)
	{
		// Matches keep the build order. For example, with three matches "Third" returns the third
		// item, "Fourth" returns null and "Last" also returns the third. An unknown order string
		// gives null.
		ArrayList matchedItems = new ArrayList(4);

		for (int i = 0; items != null && i < items.length; i++)
		{
			Item item = items[i];

			if (item.matches(day))
				matchedItems.add(item);
		}
		if ("First".equals(order) && matchedItems.size() >= 1)
		{
			return (Item) matchedItems.get(0);
		}
		else if ("Second".equals(order) && matchedItems.size() >= 2)
		{
			return (Item) matchedItems.get(1);
		}
		else if ("Third".equals(order) && matchedItems.size() >= 3)
		{
			return (Item) matchedItems.get(2);
		}
		else if ("Fourth".equals(order) && matchedItems.size() >= 4)
		{
			return (Item) matchedItems.get(3);
		}
		else if ("Last".equals(order) && matchedItems.size() >= 1)
		{
			return (Item) matchedItems.get(matchedItems.size() - 1);
		}
		else
		{
			return null;
		}
	}

	/**
	 * An empty items array makes this throw ArrayIndexOutOfBoundsException.
	 */
	public final Item getLast()
	{
		return items[items.length - 1];
	}

}
