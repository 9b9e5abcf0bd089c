package unnamed;

/**
 * A class that can turn on or off general debug message in a common place.
 */
public class DebugLog
{
	public static boolean enabled = false;

	public static final void logDebug(String subsystem, String function, String info)
	{
		if(enabled)
		{
			System.out.println(new StringBuffer().append("Debug: [").append(subsystem).append("] method [").append(function).append("]").append(info).toString());
		}
	}
}
