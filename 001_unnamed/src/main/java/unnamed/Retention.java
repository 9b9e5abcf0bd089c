/*
 * A retention setting made of a unit name and a count, 7 DAYS by default. It also carries two
 * lists, passed in as selectList and unselectList, and a comparator. Equality depends only on the
 * unit and the count.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;

public class Retention
{
	private String unit;

    private int count;

	private ArrayList entries;

	private ArrayList tags;

	private Comparator comparator;
{
	// The comparator is built in an instance initializer with this object, before any constructor
	// body runs.
	comparator = new CaseInsensitiveComparator2(this);
}
	public Retention()
	{
		this("DAYS", 7);
	}

	public Retention(String unit, int count)
	{
		// Both lists start empty with an initial capacity of 1.
		this(unit, count, new ArrayList(1), new ArrayList(1));
	}

	public Retention(String unit, int count, ArrayList selectList, ArrayList unselectList)
	{
		this.unit = unit;
		this.count = count;
		this.entries = selectList;
		this.tags = unselectList;
	}

	public final void setUnit(String unit)
	{
		this.unit = unit;
	}

	public final String getUnit()
	{
		return (unit);
	}

	public final void setCount(int count)
	{
		this.count = count;
	}

	public final int getCount()
	{
		return (count);
	}

	public final boolean equals(Object obj)
	{
		if (obj == null || (!(obj instanceof Retention)))
		{
			 return false;
		}
        Retention mycheckpoint = (Retention) obj;
		// The lists are ignored, so Retention("DAYS", 7) equals any other 7 DAYS retention
		// whatever its lists hold. A null unit makes this throw NullPointerException.
		return (this.unit.equals(mycheckpoint.getUnit())) && ((this.count) == (mycheckpoint.getCount()));
	}

	public final String toString()
	{
		return "Retention";
	}
}
