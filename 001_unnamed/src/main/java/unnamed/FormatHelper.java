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
	 * The amount transferred so far (callers pass a byte count).
	 */
	public static final String formatDuration(long bytes)
	{
		return DataUtils.formatSizeRange(bytes, 2, 2);
	}
}
