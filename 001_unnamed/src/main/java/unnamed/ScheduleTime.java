package unnamed;

/**
 * Start time of a backup schedule and how many hours the backup may run
 * (-1: until it completes).
 */
public class ScheduleTime {
    private int hour;

    private int minute;

    private int duration;

    public ScheduleTime() {
        this(0, 0, -1);
    }

    public ScheduleTime(final int hour, final int minute, final int duration) {
        this.hour = hour;
        this.minute = minute;
        this.duration = duration;
    }

    public final void setHour(final int hour) {
        this.hour = hour;
    }

    public final int getHour() {
        return this.hour;
    }

    public final void setMinute(final int minute) {
        this.minute = minute;
    }

    public final int getMinute() {
        return this.minute;
    }

    /**
     * Sets the hours the backup may run (the DURATION of the profile).
     */
    public final void setSecond(final int duration) {
        this.duration = duration;
    }

    public final int getStopHours() {
        return this.duration;
    }

    public final int getDuration() {
        return this.duration;
    }
}
