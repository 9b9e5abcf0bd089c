package unnamed;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * A day of a month, matched against the day types of a RecurrenceRule
 * ("Day", "Weekday", "Weekend", "Sunday" to "Saturday").
 */
class Item
{
	private final RecurrenceRule owner;

	/** day of the month, from 1 */
	private int number;

	/** day of the week, Calendar.SUNDAY to Calendar.SATURDAY */
	private int dayOfWeek;

	public Item(RecurrenceRule o, int n, int month, int year)
	{
		owner = o;
		number = n;
		dayOfWeek = new GregorianCalendar(year, month, n).get(Calendar.DAY_OF_WEEK);
	}

	public final int getNumber()
	{
		return number;
	}

	public final boolean matches(String dayType)
	{
		if ("Day".equals(dayType))
			return true;
		if ("Weekday".equals(dayType))
			return dayOfWeek != Calendar.SATURDAY && dayOfWeek != Calendar.SUNDAY;
		if ("Weekend".equals(dayType))
			return dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY;
		// DAY_TYPES lists Sunday to Saturday from index 3
		return dayType != null && dayType.equals(RecurrenceRule.DAY_TYPES[dayOfWeek + 2]);
	}
}
