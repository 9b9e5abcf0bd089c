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
		return twoDigits(seconds / 3600) + ":" + twoDigits(seconds / 60 % 60) + ":" + twoDigits(seconds % 60);
	}

	private static final String twoDigits(long value)
	{
		return value < 10 ? "0" + value : Long.toString(value);
	}
}
