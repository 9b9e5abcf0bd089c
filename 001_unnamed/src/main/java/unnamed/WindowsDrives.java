/*
 * Wraps WindowsUtil drive queries, created only when SystemInfo.isWindows is true; elsewhere the
 * methods return fallback values: no drives, type 0, or the string NOT-WINDOWS.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

public class WindowsDrives
{
	private static WindowsUtil windowsUtil = null;

	static {
		if (SystemInfo.isWindows) windowsUtil = new WindowsUtil();
	}

	public static final String[] getLogicalDrives()
	{
		if (windowsUtil == null) return new String[0];
		return windowsUtil.getLogicalDrives();
	}

	public static final int getDriveType(String drive)
	{
		if (windowsUtil == null) return 0;
		return windowsUtil.getDriveType(drive);
	}

	public static final String getUncPath(String path)
	{
		if (windowsUtil == null) return "NOT-WINDOWS";
		return windowsUtil.getUNC(path);
	}
}
