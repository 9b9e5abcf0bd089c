/*
 * Computes one debug flag once, on first use: it is true when SystemInfo enables debugging and the
 * property is unset, and otherwise only when the property equals "true" in any case.
 */
package unnamed;

/**
 * Defines the debug settings.
 */

public interface DebugSettings
{
	public static boolean debugEnabled = SystemInfo.afcDebugEnabled && System.getProperty("com.ixdaria.afc.net.rps.debug") == null ? true : "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.net.rps.debug"));
}
