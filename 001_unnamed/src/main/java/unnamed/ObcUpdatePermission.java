/*
 * Builds the update-permission request path by appending the inherited query string to a fixed
 * name under AppConstants.FILE_ROOT; all other request state lives in BackupRequest.
 */
package unnamed;

public class ObcUpdatePermission extends BackupRequest {
    /** Request path prefix of the obc update permission **/
	private static final String permissionPrefix = AppConstants.FILE_ROOT
			+ "UpdatePermission.obc";

    public ObcUpdatePermission(String host, String logonName, String logonPw,
			String configHome, int type, String oemId, AppConfig licenseInfo) {
		super(host, logonName, logonPw, configHome, type, oemId, licenseInfo);
	}

	public final String getRequestPath() {
		return permissionPrefix + buildQueryString();
	}

}
