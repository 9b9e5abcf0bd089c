package unnamed;

/**
 * Defines the debug flags of the network client.
 */

public interface DebugFlags
{
	public static final boolean debugEnabled = SystemInfo.afcDebugEnabled && System.getProperty("com.ixdaria.afc.net.debug") == null ? true : "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.net.debug"));

	public static final boolean debug = debugEnabled;

	public static final boolean DEBUG = debugEnabled;
}
