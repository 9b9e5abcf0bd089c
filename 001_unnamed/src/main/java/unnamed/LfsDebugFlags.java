package unnamed;

/**
 * An interface that defines AFC.IO local file input/output
 * specific debug flags.
 */

public interface LfsDebugFlags
{

	/**
		A debug flag that controls the flow of debugging output
		and checks for the AFC.IO local file input/output package.
	*/
	static final boolean lfsDebug = (SystemInfo.afcDebugEnabled && System.getProperty("com.ixdaria.afc.io.lfs.debug") == null)? true : "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.io.lfs.debug"));
}
