package unnamed;

/**
 * This class is used to make http request to save the user's profile on the
 * server (backup sets, settings, new password).
 */
public class FileListRequest extends LoginRequest
{
	private String userName;

	private static final String baseUrl = AppConstants.FILE_ROOT + "UpdateProfile." + "obc";

	public FileListRequest(AppConfig settings, String inputUserName, String password, byte[] profile)
	{
		super(inputUserName, password, settings);
		this.userName = inputUserName;

		addBytes("PROFILE", profile);
	}

	/**
	 * Returns the full request path of a profile update request.
	 *
	 * @return The full request path.
	 */
	public String getRequestPath()
	{
		StringBuffer fullPath = new StringBuffer().append(FileListRequest.baseUrl);
		fullPath.append("?u=").append(UrlCodec.encode(userName));
		fullPath.append("&ver=").append(AppConstants.VERSION);
		fullPath.append("&os=").append(UrlCodec.encode(AppConstants.PLATFORM_NAME));

		// append encoding name.
		fullPath.append("&ip=").append(getEncodingName());
		return fullPath.toString();
	}
}
