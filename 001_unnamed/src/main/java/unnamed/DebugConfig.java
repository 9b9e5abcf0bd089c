package unnamed;

/**
 * Defines the debug flag of the AFT indexed file store.
 */

public interface DebugConfig
{
	public static final boolean DEBUG_ENABLED = SystemInfo.afcDebugEnabled && System.getProperty("com.ixdaria.afc.io.aft.debug") == null ? true : "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.io.aft.debug"));
}
