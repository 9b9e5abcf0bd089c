package unnamed;

import java.util.Calendar;
import java.util.Collection;
import java.util.Vector;

/** Encapsulates schedule rules that can be checked against the current time */
public class ScheduleRules {
	private Vector rules;

	/** Creates a new instance of ScheduleRules */
	public ScheduleRules() {
		rules = new Vector<>(5);
	}

	/**
	 * Adds a rule
	 * @param rule TimeSpec
	 */
	public final void addRule(TimeSpec rule) {
		rules.add(rule);
	}

	/**
	 * Returns the rules
	 * @return Collection
	 */
	public final Collection getRules() {
		return rules;
	}

	/**
	 * Returns the smallest timestamp of the rules for the given backup type whose weekly
	 * window contains the current time, or -1 if there is none
	 * @param lastBackupType byte
	 * @return long
	 */
	public final long nextAvailableTime(byte lastBackupType) {
		Calendar current = Calendar.getInstance();
		int dayOfWeek = current.get(Calendar.DAY_OF_WEEK);
		int hourOfDay = current.get(Calendar.HOUR_OF_DAY);
		int minuteOfHour = current.get(Calendar.MINUTE);
		int time = toMinutes(dayOfWeek, hourOfDay, minuteOfHour);
		long lastTime = Long.MAX_VALUE;

		// Look through all the rules
		for (int i = 0; i < rules.size(); i++) {
			TimeSpec temp = (TimeSpec) rules.get(i);

			// Only match rules for a specific backup type
			if (temp.monthField != lastBackupType)
				continue;

			int hour1 = toMinutes(temp.dayField, temp.yearField, temp.weekField);
			int hour2 = toMinutes(temp.hourField, temp.minuteField, temp.secondField);

			// Inside the window, inside a window that wraps around the week, or an always-open window
			if (hour1 <= time && time <= hour2 || hour1 > hour2
					&& (hour2 > time || time > hour1) || hour1 == hour2)
				lastTime = Math.min(temp.timestamp, lastTime);
		}

		if (lastTime == Long.MAX_VALUE)
			return -1;
		return lastTime;
	}

	/**
	 * Converts a day, hour and minute to a number of minutes
	 * @param day int
	 * @param hours int
	 * @param minutes int
	 * @return int
	 */
	private final static int toMinutes(int day, int hours, int minutes) {
		return (day*24 + hours)*60 + minutes;
	}
}
