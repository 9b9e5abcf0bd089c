/*
 * Holds an id, a description and a display name. Equality goes by id alone, and toString gives the
 * display name.
 */
package unnamed;

public class TimestampedId {
	private String id;

	private String description;

	private String displayName;

	public TimestampedId()
	{
	}

	/**
	 * The id is the current time in milliseconds, so two ids made within the same millisecond are
	 * equal.
	 */
	public TimestampedId(String description, String displayName)
	{
		this(Long.toString(System.currentTimeMillis()), description, displayName);
	}

	public TimestampedId(String id, String description, String displayName)
	{
		this.id = id;
		this.description = description;
		this.displayName = displayName;
	}

	public final String getId()
	{
		return id;
	}

	public final String getDescription()
	{
		return description;
	}

	public final String getDisplayName()
	{
		return displayName;
	}

	/**
	 * Description and display name are ignored, so two objects with the same id are equal even if
	 * their texts differ.
	 */
	public final boolean equals(Object obj)
	{
		if (obj != null && obj instanceof TimestampedId)
		{
			TimestampedId other = (TimestampedId) obj;

			return id.equals(other.id);
		}

		return false;
	}
	
	public final String toString()
	{
		return displayName;
	}
}
