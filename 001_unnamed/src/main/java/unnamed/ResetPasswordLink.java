/*
 * Builds a login request whose path is the reset-password page under AppConstants.FILE_ROOT, with
 * the username and minor version appended as the u and ver query parameters.
 */
package unnamed;

public class ResetPasswordLink extends LoginRequest {
	
	private String username;
	private static final String baseUrl;
	
	public ResetPasswordLink(AppConfig cfg, String username) {
		super(cfg);
		this.username = username;
	}
	
	public final String getRequestPath() {
		return new StringBuffer()
				.append(baseUrl)
				.append("?u=")
				.append(username)
				.append("&ver=")
				.append(AppConstants.MINOR_VERSION)
				.toString();
	}
	
	static {
		baseUrl = new StringBuffer()
				.append(AppConstants.FILE_ROOT)
				.append("ResetPassword.")
				.append("obc")
				.toString();
	}
}
