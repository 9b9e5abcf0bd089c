package unnamed;

/**
 * Class containing schedule setting information.
 */

public class ScheduleSetting
{
	private int limit, offset;

	private String frequency;

	private boolean enabled;

	public ScheduleSetting()
	{
		this("N", "WEEKLY", 8, 0);
	}

	/**
	 * Constructs a <code>ScheduleSetting</code> with the given property.
	 * 
	 * @param enabled
	 *            "Y" if the schedule is enabled
	 * @param frequency
	 *            schedule frequency
	 * @param limit
	 *            schedule limit
	 * @param offset
	 *            schedule offset
	 */
	public ScheduleSetting(String enabled, String frequency, int limit, int offset)
	{
		this.enabled = "Y".equals(enabled) ? true : false;
		this.frequency = frequency;
		this.limit = limit;
		this.offset = offset;
	}

	/**
	 * Returns enabled status of the schedule.
	 */
	public final boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * Get the frequency of this schedule.
	 */
	public final String getFrequency()
	{
		return frequency;
	}

	/**
	 * Gets the limit for this schedule.
	 */
	public final int getLimit()
	{
		return limit;
	}

	/**
	 * Gets the offset for this schedule.
	 */
	public final int getOffset()
	{
		return offset;
	}

	/**
	 * Returns true if this object is equals to the given object.
	 * 
	 * @param s
	 *            schedule to compare with
	 */
	public final boolean equals(Object s)
	{
		if (s == null)
		{
			return false;
		}

		if (!(s instanceof ScheduleSetting))
		{
			return false;
		}

		ScheduleSetting ss = (ScheduleSetting) s;

		return ((limit == ss.getLimit()) && (offset == ss.getOffset()) && frequency.equals(ss.getFrequency()));
	}

	public final String toString()
	{
		return "Integrity Check";

	}

}
