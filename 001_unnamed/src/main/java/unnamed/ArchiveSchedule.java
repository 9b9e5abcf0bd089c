package unnamed;

/**
 * The archive setting of a backup set: which archives (weekly, monthly,
 * quarterly, yearly) are kept.
 */
public class ArchiveSchedule
{
	private boolean weekly, monthly, quarterly, yearly;

	public ArchiveSchedule()
	{
		this(false, false, false, false);
	}

	public ArchiveSchedule(boolean weekly, boolean monthly, boolean quarterly, boolean yearly)
	{
		this.weekly = weekly;
		this.monthly = monthly;
		this.quarterly = quarterly;
		this.yearly = yearly;
	}

	public final boolean isWeekly()
	{
		return weekly;
	}

	public final boolean isMonthly()
	{
		return monthly;
	}

	public final boolean isQuarterly()
	{
		return quarterly;
	}

	public final boolean isYearly()
	{
		return yearly;
	}
}
