package unnamed;

/**
 * Provider of the schedules, obtained from the environment
 */
public class ScheduleProvider
{
}
