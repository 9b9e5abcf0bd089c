package unnamed;

import java.util.Calendar;

/**
 * WeeklySchedule is a weekly backup schedule that runs on selected days of the week at a given time.
 */
public class WeeklySchedule extends ScheduleBase {
	/** The name of the schedule */
	private String name;
	/** Unique ID to distinguish the schedule */
	private String scheduleId;
	/** Indicates which day(s) of week this schedule should run */
	private boolean[] daysOfWeek = new boolean[7];
	/** Daily backup schedule */
	private ScheduleTime scheduleTime = new ScheduleTime();

	/**
	 * Defaults are every day at 08:00 with repeat -1, which means a single window with no end.
	 */
	public WeeklySchedule() {
		this(
				"WEEKLY-SCHEDULE",
				true,
				true,
				true,
				true,
				true,
				true,
				true,
				"8",
				"0",
				"-1");
	}

	public WeeklySchedule(
		final String scheduleId,
		final boolean sunday,
		final boolean monday,
		final boolean tuesday,
		final boolean wednesday,
		final boolean thursday,
		final boolean friday,
		final boolean saturday,
		final String startHour,
		final String startMinute,
		final String repeatHour)
	{
		// The name defaults to the current time in milliseconds.
		this(
			Long.toString(System.currentTimeMillis()),
			scheduleId,
			sunday,
			monday,
			tuesday,
			wednesday,
			thursday,
			friday,
			saturday,
			startHour,
			startMinute,
			repeatHour);
	}

	public WeeklySchedule(
		final String name,
		final String scheduleId,
		final boolean sunday,
		final boolean monday,
		final boolean tuesday,
		final boolean wednesday,
		final boolean thursday,
		final boolean friday,
		final boolean saturday,
		final String startHour,
		final String startMinute,
		final String repeatHour)
	{
		this(name, scheduleId, sunday, monday, tuesday, wednesday, thursday, friday,
			saturday, startHour, startMinute, repeatHour, "");
	}

	public WeeklySchedule(
		final String name,
		final String scheduleId,
		final boolean sunday,
		final boolean monday,
		final boolean tuesday,
		final boolean wednesday,
		final boolean thursday,
		final boolean friday,
		final boolean saturday,
		final String startHour,
		final String startMinute,
		final String repeatHour,
		final String description)
	{
		this(name, scheduleId, sunday, monday, tuesday, wednesday, thursday, friday,
				saturday, startHour, startMinute, repeatHour, description, false);
	}

	public WeeklySchedule(
		final String name,
		final String scheduleId,
		final boolean sunday,
		final boolean monday,
		final boolean tuesday,
		final boolean wednesday,
		final boolean thursday,
		final boolean friday,
		final boolean saturday,
		final String startHour,
		final String startMinute,
		final String repeatHour,
		final String description,
		final boolean enabled)
	{
		super(description, enabled);

		this.name = name;
		this.scheduleId = scheduleId;

		this.daysOfWeek[0] = sunday;
		this.daysOfWeek[1] = monday;
		this.daysOfWeek[2] = tuesday;
		this.daysOfWeek[3] = wednesday;
		this.daysOfWeek[4] = thursday;
		this.daysOfWeek[5] = friday;
		this.daysOfWeek[6] = saturday;

		// Non-numeric strings make Integer.parseInt throw NumberFormatException.
		this.scheduleTime.setHour(Integer.parseInt(startHour));
		this.scheduleTime.setMinute(Integer.parseInt(startMinute));
		this.scheduleTime.setRepeatHours(Integer.parseInt(repeatHour));
	}

	/**
	 * Gets the schedule. The object is not null.
	 *
	 * @return Returns the scheduleTime.
	 */
	public final ScheduleTime getScheduleTime() {
		return this.scheduleTime;
	}

	/**
	 * Gets the name of the schedule.
	 *
	 * @return Returns name of the schedule.
	 */
	public final String getName() {
		return name;
	}

	public final String getScheduleId() {
		return scheduleId;
	}

	public final boolean equals(final Object other) {
		if (!(other instanceof WeeklySchedule)) {
			return false;
		}

		final WeeklySchedule s = (WeeklySchedule)other;
		// Equality depends only on scheduleId; name, days and times are ignored.
		return this.scheduleId.equals(s.getScheduleId());
	}

	/**
	 * Gets boolean for days of week. 0-Sun ... 6=Sat.
	 *
	 * @return Returns the daysOfWeek.
	 */
	public final boolean[] getDaysOfWeek() {
		// This returns the internal array, so changes made by a caller change this schedule.
		return daysOfWeek;
	}

	/**
	 * Returns this schedule's unique ID.
	 */
	public final String toString() {
		return this.scheduleId;
	}

	/**
	 * Finds the possible starting window when the backup should run automatically. Local schedule
	 * runs on a match of weekday, hour and minute. If no match, no window will be returned.
	 */
	public final BackupWindow findStartingWindow() {
		final Calendar cal = Calendar.getInstance();

		final int currentWeekday = cal.get(Calendar.DAY_OF_WEEK);
		final int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		final int currentMin = cal.get(Calendar.MINUTE);

		// Milliseconds since Sunday 00:00 of this week, since DAY_OF_WEEK runs from 1 for Sunday.
		// Monday 08:30 gives (1440 + 480 + 30) * 60000 = 117,000,000.
		final long thisMinute =
			(((currentWeekday - 1) * 1440) + currentHour * 60 + currentMin) * 60 * 1000;

		final int hour = this.scheduleTime.getHour();
		final int min = this.scheduleTime.getMinute();
		final int backupHours = this.scheduleTime.getRepeatHours();

		// millisecond
		final long scheduledMin = (hour * 60L + min) * 60 * 1000;
		final long now = System.currentTimeMillis();

		for (int i = 0; i < this.daysOfWeek.length; ++i) {
			// locate the day
			if (this.daysOfWeek[i]) {
				// Index i uses the same week offset, so index 0 is Sunday.
				final long scheduledWindow = scheduledMin + i * 86400 * 1000;

				// within 1 minute after the scheduled time
				if (scheduledWindow <= thisMinute && thisMinute <= (scheduledWindow + 1*60*1000)) {

					// single window
					if (backupHours == -1) {
						// An end of -1 marks a single window with no end time.
						return new BackupWindow(getName(), getScheduleId(), now, -1, df(), enabled);
					}

					// The end is measured from the current minute. If the window crosses the week
					// boundary, the week offset is wrapped back into range.
					long ending = (scheduledWindow + 60 * 60 * 1000 * backupHours) - thisMinute;

					// adjust overflow and negative
					if (ending < 0) {
						ending += 86400 * 1000*(long)7;
					} else if (ending > 86400*7*1000) {
						ending -= 86400*7*1000;
					}

					return new BackupWindow(
						getName(),
						getScheduleId(),
						now,
						now + ending,
						df(),
						enabled);
				}
			}
		}

		return null;
	}

	/**
	 * Finds the possible active (running) window when the backup should run.
	 */
	public final BackupWindow findActiveWindow() {
		final Calendar cal = Calendar.getInstance();

		final int currentWeekday = cal.get(Calendar.DAY_OF_WEEK);
		final int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		final int currentMin = cal.get(Calendar.MINUTE);

		final long thisMinute =
			(((currentWeekday - 1) * 1440) + currentHour * 60 + currentMin) * 60 * 1000;

		final int hour = this.scheduleTime.getHour();
		final int min = this.scheduleTime.getMinute();
		final int backupHours = this.scheduleTime.getRepeatHours();

		// millisecond
		final long scheduledMin = (hour * 60L + min) * 60 * 1000;
		final long now = System.currentTimeMillis();

		for (int i = 0; i < this.daysOfWeek.length; ++i) {
			// locate the day
			if (this.daysOfWeek[i]) {
				final long dayStart = scheduledMin + i * 86400 * 1000;

				// single window
				if (backupHours == -1 && dayStart <= thisMinute && thisMinute < (dayStart + 1*60*1000)) {
					return new BackupWindow(getName(), getScheduleId(), now, -1, df(), enabled);
				}

				// till next week
				final long dayEnd = dayStart + 60 * 60 * 1000 * backupHours;

				// The window runs past Saturday into Sunday. Saturday 22:00 with 4 hours gives
				// dayStart 597,600,000 and dayEnd 612,000,000, so it stays active until 7,200,000,
				// which is Sunday 02:00.
				if (dayEnd > 86400*1000*(long)7) {
					if (dayStart < thisMinute || thisMinute < (dayEnd - 86400*1000*(long)7)) {
						long ending = dayEnd - thisMinute;

						if (ending < 0) {
							// At Sunday 01:00, ending is 612,000,000 - 3,600,000 = 608,400,000.
							// Subtracting one week leaves 3,600,000, which is one hour.
							ending += 86400 * 1000*(long)7;
						} else if (ending > 86400*7*1000) {
							ending -= 86400*7*1000;
						}

						return new BackupWindow(
								getName(),
								getScheduleId(),
								now,
								now + ending,
								df(),
								enabled);
					}
				} else if (dayStart < thisMinute && thisMinute < dayEnd) {
					long ending = dayEnd - thisMinute;

					if (ending < 0) {
						ending += 86400 * 1000*(long)7;
					} else if (ending > 86400*7*1000) {
						ending -= 86400*7*1000;
					}

					return new BackupWindow(
						getName(),
						getScheduleId(),
						now,
						now + ending,
						df(),
						enabled);
				}
			}
		}

		return null;
	}

	/**
	 * Finds next backup start time. It assumes:
	 * 1. next update start == next window start
	 * 2. Look for the next start time
	 */
	public final BackupWindow findNextWindow() {
		final Calendar cal = Calendar.getInstance();

		// Unlike the other two finders, this count includes seconds.
		final long thisMinute =
			((((cal.get(Calendar.DAY_OF_WEEK) - 1) * 1440) +
			  cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) * 60 +
			  cal.get(Calendar.SECOND)) * 1000;

		final int hour = this.scheduleTime.getHour();
		final int min = this.scheduleTime.getMinute();
		final int backupHours = this.scheduleTime.getRepeatHours();

		// millisecond
		final long scheduledMin = (hour * 60L + min) * 60 * 1000;

		// If no day is selected, the next window is one week from now.
		long minDelay = 86400*1000*(long)7;

		for (int i = 0; i < this.daysOfWeek.length; ++i) {
			// locate the day
			if (this.daysOfWeek[i]) {
				long delay = scheduledMin + (i * 86400 * 1000);

				delay -= thisMinute;

				// After this wrap the delay is in [0, one week). A delay of 0 means the window
				// starts now.
				if (delay < 0) {
					delay += 86400*1000*(long)7;
				}

				if (delay < minDelay) {
					minDelay = delay;
				}
			}
		}

		// we can determine next schedule window:
		//    nextWindowStart = current + minDelay
		//    nextWindowEnd = nextWindowStart + backupHours
		final long nextWindowStart = minDelay + cal.getTime().getTime();
		long nextWindowEnd = nextWindowStart;

		// single window
		if (backupHours == -1) {
			nextWindowEnd = -1;
		} else {
			nextWindowEnd += 60*60*1000*(long)backupHours;
		}

		return new BackupWindow(
				getName(),
				getScheduleId(),
				nextWindowStart,
				nextWindowEnd,
				df(),
				enabled);
	}
}
