/*
 * Holds schedule time fields as bytes plus a long timestamp, with plain getters and setters. The
 * no-argument constructor sets month, day, year and week to 0, hour to 6, minute to 23, second to
 * 59 and timestamp to -1. equals compares every field but the seconds.
 */
package unnamed;

/**
 * Holds schedule time fields and a timestamp.
 *
 */

public class TimeSpec
{
	/**
	 * Every field is a byte, so values must fit -128 to 127. The setters do no range checks, and
	 * code in the same package can change the fields directly.
	 */
	byte monthField;
	byte dayField;
	byte yearField;
	byte weekField;
	byte hourField;
	byte minuteField;
	byte secondField;
	/**
	 * -1 is the timestamp the no-argument constructor gives.
	 */
	long timestamp;

	public TimeSpec()
	{
		this((byte)0, (byte)0, (byte)0, (byte)0,
			  (byte)6, (byte)23, (byte)59, -1L);
	}

	public TimeSpec(byte month, byte day, byte year, byte week,
						 byte hour, byte minute, byte second, long timestamp)
	{
		monthField = month;
		dayField = day;
		yearField = year;
		weekField = week;
		hourField = hour;
		minuteField = minute;
		secondField = second;
		this.timestamp = timestamp;
	}

	public final byte getMonthField()
	{
		return monthField;
	}

	public final void setMonthField(byte monthField)
	{
		this.monthField = monthField;
	}

	public final byte getDayField()
	{
		return dayField;
	}

	public final void setDayField(byte dayField)
	{
		this.dayField = dayField;
	}

	public final byte getYearField()
	{
		return yearField;
	}

	public final void setYearField(byte yearField)
	{
		this.yearField = yearField;
	}

	public final byte getWeekField()
	{
		return weekField;
	}

	public final void setWeekField(byte weekField)
	{
		this.weekField = weekField;
	}

	public final byte getHourField()
	{
		return hourField;
	}

	public final void setHourField(byte hourField)
	{
		this.hourField = hourField;
	}

	public final byte getMinuteField()
	{
		return minuteField;
	}

	public final void setMinuteField(byte minuteField)
	{
		this.minuteField = minuteField;
	}

	public final byte getSecondField()
	{
		return secondField;
	}

	public final void setSecondField(byte secondField)
	{
		this.secondField = secondField;
	}

	public final long getTimestamp()
	{
		return timestamp;
	}

	public final void setTimestamp(long timestamp)
	{
		this.timestamp = timestamp;
	}

	/**
	 * Two specs that differ only in secondField, for example 0 and 59 with everything else equal,
	 * are equal.
	 */
	public final boolean equals(Object other)
	{
		if (!(other instanceof TimeSpec))
		{
			return false;
		}

		TimeSpec otherSpec = (TimeSpec)other;

		// secondField is not compared
		return monthField == otherSpec.monthField &&
					dayField == otherSpec.dayField &&
					yearField == otherSpec.yearField &&
					weekField == otherSpec.weekField &&
					hourField == otherSpec.hourField &&
					minuteField == otherSpec.minuteField &&
					timestamp == otherSpec.timestamp;
	}

}
