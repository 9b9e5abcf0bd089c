package unnamed;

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
        this("WEEKLY-SCHEDULE", true, true, true, true, true, true, true, "8", "0", "-1");
    }

    public BackupSchedule(final String key, final boolean day0, final boolean day1, final boolean day2, final boolean day3, final boolean day4, final boolean day5, final boolean day6, final String hourStr, final String minuteStr, final String secondStr) {
        this(Long.toString(System.currentTimeMillis()), key, day0, day1, day2, day3, day4, day5, day6, hourStr, minuteStr, secondStr);
    }

    public BackupSchedule(final String title, final String key, final boolean day0, final boolean day1, final boolean day2, final boolean day3, final boolean day4, final boolean day5, final boolean day6, final String hourStr, final String minuteStr, final String secondStr) {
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

        this.time.setHour(Integer.parseInt(hourStr));
        this.time.setMinute(Integer.parseInt(minuteStr));
        this.time.setSecond(Integer.parseInt(secondStr));
    }

    /**
     * Mark a day as backup day
     */
    public final void enableDay(final int day) {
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
        return this.days;
    }

    public final boolean equals(final Object obj) {
        if (!(obj instanceof BackupSchedule)) return false;

        final BackupSchedule item = (BackupSchedule) obj;
        return this.key.equals(item.getDisplayName());
    }

    public final String toString() {
        return this.key;
    }
}
