/*
 * Holds a weekly backup schedule and computes backup windows from it: a title, a key, seven
 * per-day flags and a ScheduleTime. The three find methods place the current local time in a week
 * that starts Sunday 00:00, measured in milliseconds. They compare it with each enabled day's
 * start, which is the schedule's hour and minute plus i days, where index i of days stands for
 * Calendar weekday i+1. findStartingWindow reports a window that begins at this minute,
 * findActiveWindow one that is under way, and findNextWindow the next one to begin. A duration of
 * -1 yields a window whose end is -1; otherwise the end is the start plus that many hours.
 */
package unnamed;

import java.util.Calendar;

/**
 * Equality and display both rest on the key, while the title is carried along into every
 * BackupWindow built here.
 */
public class BackupSchedule extends TypedItem {
    // schedule title
    private String title;

    // backup key
    private String key;

    // a list containing whether each day is backup day
    private boolean[] days = new boolean[7];

    // time of backup
    private ScheduleTime time = new ScheduleTime();

    public BackupSchedule() {
        // Builds a schedule keyed WEEKLY-SCHEDULE with all seven days on at 08:00 and second -1;
        // the title comes from the next constructor.
        this("WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1");
    }

    public BackupSchedule(final String key, final boolean day0, final boolean day1, final boolean day2, final boolean day3, final boolean day4, final boolean day5, final boolean day6, final String hourStr, final String minuteStr, final String secondStr) {
        // The current time in milliseconds, as a decimal string, becomes the title, so schedules
        // built in the same millisecond share a title.
        this(Long.toString(System.currentTimeMillis()), key, day0, day1, day2, day3, day4, day5, day6, hourStr, minuteStr, secondStr);
    }

    public BackupSchedule(final String title, final String key, final boolean day0, final boolean day1, final boolean day2, final boolean day3, final boolean day4, final boolean day5, final boolean day6, final String hourStr, final String minuteStr, final String secondStr) {
        // An empty type is passed down; type and hideUI end up in the TypedItem constructor.
        this(title, key, day0, day1, day2, day3, day4, day5, day6, hourStr, minuteStr, secondStr, "");
    }

    public BackupSchedule(final String title, final String key, final boolean day0, final boolean day1, final boolean day2, final boolean day3, final boolean day4, final boolean day5, final boolean day6, final String hourStr, final String minuteStr, final String secondStr, final String type) {
        this(title, key, day0, day1, day2, day3, day4, day5, day6, hourStr, minuteStr, secondStr, type, false);
    }

    public BackupSchedule(final String title, final String key, final boolean day0, final boolean day1, final boolean day2, final boolean day3, final boolean day4, final boolean day5, final boolean day6, final String hourStr, final String minuteStr, final String secondStr, final String type, final boolean hideUI) {
        super(type, hideUI);

        this.title = title;
        this.key = key;

        this.days[0] = day0;
        this.days[1] = day1;
        this.days[2] = day2;
        this.days[3] = day3;
        this.days[4] = day4;
        this.days[5] = day5;
        this.days[6] = day6;

        // Integer.parseInt throws NumberFormatException for null or non-numeric text, so the hour,
        // minute and second strings must hold plain integers; title, key and days are already
        // assigned when it throws.
        this.time.setHour(Integer.parseInt(hourStr));
        this.time.setMinute(Integer.parseInt(minuteStr));
        this.time.setSecond(Integer.parseInt(secondStr));
    }

    /**
     * Mark a day as backup day
     */
    public final void enableDay(final int day) {
        // Only the upper bound is checked; a negative day reaches the array and throws
        // ArrayIndexOutOfBoundsException.
        if (day >= this.days.length) return;
        this.days[day] = true;
    }

    /**
     * Unmark a day as backup day
     */
    public final void disableDay(final int day) {
        if (day >= this.days.length) return;
        this.days[day] = false;
    }

    /**
     * Return true if the day is backup day
     */
    public final boolean isDayEnabled(final int day) {
        // A day of 7 or more reads as not enabled instead of failing.
        if (day >= this.days.length) return false;
        return this.days[day];
    }

    public final void setTime(final ScheduleTime newTime) {
        this.time = newTime;
    }

    public final ScheduleTime getTime() {
        return this.time;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setKey(final String key) {
        this.key = key;
    }

    public final String getDisplayName() {
        return this.key;
    }

    public final boolean[] getDays() {
        // Returns the live array, so writes through it change this schedule.
        return this.days;
    }

    public final boolean equals(final Object obj) {
        if (!(obj instanceof BackupSchedule)) return false;

        final BackupSchedule item = (BackupSchedule) obj;
        // Equality uses the key alone, the same value getDisplayName and toString return; a null
        // key here throws NullPointerException.
        return this.key.equals(item.getDisplayName());
    }

    public final String toString() {
        return this.key;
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

        // thisMinute counts milliseconds since Sunday 00:00, truncated to the minute, e.g. Monday
        // 08:00 gives (1440 + 480) * 60000 = 115,200,000.
        final long thisMinute =
            (((currentWeekday - 1) * 1440) + currentHour * 60 + currentMin) * 60 * 1000;

        final int hour = this.time.getHour();
        final int min = this.time.getMinute();
        final int backupHours = this.time.getDuration();

        // millisecond
        final long scheduledMin = (hour * 60L + min) * 60 * 1000;
        final long now = System.currentTimeMillis();

        for (int i = 0; i < this.days.length; ++i) {
            // locate the day
            if (this.days[i]) {
                // The match test below is inclusive at both ends, so both the scheduled minute and
                // the minute after it succeed.
                final long scheduledWindow = scheduledMin + i * 86400 * 1000;

                // within 1 minute after the scheduled time
                if (scheduledWindow <= thisMinute && thisMinute <= (scheduledWindow + 1*60*1000)) {

                    // single window
                    if (backupHours == -1) {
                        // Duration -1 means a single run: the window starts now and has end -1.
                        return new BackupWindow(getTitle(), getDisplayName(), now, -1, getName(), hidden);
                    }

                    // Example: Monday 08:00 with a 2-hour duration, called at Monday 08:00, gives
                    // 115,200,000 + 7,200,000 - 115,200,000 = 7,200,000, so the window ends two
                    // hours from now; results outside zero to one week are folded back by one
                    // week.
                    long ending = (scheduledWindow + 60 * 60 * 1000 * backupHours) - thisMinute;

                    // adjust overflow and negative
                    if (ending < 0) {
                        ending += 86400 * 1000*(long)7;
                    } else if (ending > 86400*7*1000) {
                        ending -= 86400*7*1000;
                    }

                    return new BackupWindow(
                        getTitle(),
                        getDisplayName(),
                        now,
                        now + ending,
                        getName(),
                        hidden);
                }
            }
        }

        // Reached when no enabled day starts at this minute, including when no day is enabled.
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

        final int hour = this.time.getHour();
        final int min = this.time.getMinute();
        final int backupHours = this.time.getDuration();

        // millisecond
        final long scheduledMin = (hour * 60L + min) * 60 * 1000;
        final long now = System.currentTimeMillis();

        for (int i = 0; i < this.days.length; ++i) {
            // locate the day
            if (this.days[i]) {
                // For a single run the window counts as active only during the scheduled minute
                // itself, the upper bound being exclusive.
                final long dayStart = scheduledMin + i * 86400 * 1000;

                // single window
                if (backupHours == -1 && dayStart <= thisMinute && thisMinute < (dayStart + 1*60*1000)) {
                    return new BackupWindow(getTitle(), getDisplayName(), now, -1, getName(), hidden);
                }

                // till next week
                final long dayEnd = dayStart + 60 * 60 * 1000 * backupHours;

                // A window whose end passes Saturday midnight is active after its start or before
                // its wrapped end; e.g. Saturday 23:00 for 3 hours gives dayStart 601,200,000 and
                // dayEnd 612,000,000, and at Sunday 01:00 thisMinute 3,600,000 is below 7,200,000,
                // so ending 608,400,000 minus one week leaves 3,600,000, one hour.
                if (dayEnd > 86400*1000*(long)7) {
                    if (dayStart < thisMinute || thisMinute < (dayEnd - 86400*1000*(long)7)) {
                        long ending = dayEnd - thisMinute;

                        if (ending < 0) {
                            ending += 86400 * 1000*(long)7;
                        } else if (ending > 86400*7*1000) {
                            ending -= 86400*7*1000;
                        }

                        return new BackupWindow(
                                getTitle(),
                                getDisplayName(),
                                now,
                                now + ending,
                                getName(),
                                hidden);
                    }
                } else if (dayStart < thisMinute && thisMinute < dayEnd) {
                    // Both bounds are exclusive here, so the start minute itself does not count as
                    // active for a timed window.
                    long ending = dayEnd - thisMinute;

                    if (ending < 0) {
                        ending += 86400 * 1000*(long)7;
                    } else if (ending > 86400*7*1000) {
                        ending -= 86400*7*1000;
                    }

                    return new BackupWindow(
                        getTitle(),
                        getDisplayName(),
                        now,
                        now + ending,
                        getName(),
                        hidden);
                }
            }
        }

        // No enabled day has a window that contains the current time.
        return null;
    }

    /**
     * Finds next backup start time. It assumes:
     * 1. next update start == next window start
     * 2. Look for the next start time
     */
    public final BackupWindow findNextWindow() {
        final Calendar cal = Calendar.getInstance();

        // Unlike the other two find methods, seconds are included, so the delay is exact to the
        // second.
        final long thisMinute =
            ((((cal.get(Calendar.DAY_OF_WEEK) - 1) * 1440) +
              cal.get(Calendar.HOUR_OF_DAY) * 60 + cal.get(Calendar.MINUTE)) * 60 +
              cal.get(Calendar.SECOND)) * 1000;

        final int hour = this.time.getHour();
        final int min = this.time.getMinute();
        final int backupHours = this.time.getDuration();

        // millisecond
        final long scheduledMin = (hour * 60L + min) * 60 * 1000;

        // Starts at one week, which is also the delay returned when no day is enabled.
        long minDelay = 86400*1000*(long)7;

        for (int i = 0; i < this.days.length; ++i) {
            // locate the day
            if (this.days[i]) {
                long delay = scheduledMin + (i * 86400 * 1000);

                delay -= thisMinute;

                // A start already passed this week moves to next week: called Wednesday 10:00:00
                // with Monday and Thursday at 08:00, Monday gives 115,200,000 - 295,200,000 +
                // 604,800,000 = 424,800,000 and Thursday 79,200,000, so Thursday 08:00, 22 hours
                // away, wins.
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
        // The start is taken from the same Calendar instant as thisMinute, so the delay and its
        // base time agree.
        long nextWindowEnd = nextWindowStart;

        // single window
        if (backupHours == -1) {
            nextWindowEnd = -1;
        } else {
            // The duration is widened to long before the multiply.
            nextWindowEnd += 60*60*1000*(long)backupHours;
        }

        return new BackupWindow(
                getTitle(),
                getDisplayName(),
                nextWindowStart,
                nextWindowEnd,
                getName(),
                hidden);
    }
}
