package unnamed;

import java.text.NumberFormat;

/**
 * Number texts shown next to the size texts of the summary and progress panels.
 */
public class FormatHelper
{
	/**
	 * A count with digit grouping, e.g. 1,234,567.
	 */
	public static final String formatFileCount(long count)
	{
		return NumberFormat.getIntegerInstance().format(count);
	}

	/**
	 * A time in seconds as hh:mm:ss, e.g. 00:01:05.
	 */
	public static final String formatDuration(long seconds)
	{
		int[] time = DateUtil.toHoursMinutesSeconds(seconds);
		return twoDigits(time[0]) + ":" + twoDigits(time[1]) + ":" + twoDigits(time[2]);
	}

	private static final String twoDigits(long value)
	{
		return value < 10 ? "0" + value : Long.toString(value);
	}
}
