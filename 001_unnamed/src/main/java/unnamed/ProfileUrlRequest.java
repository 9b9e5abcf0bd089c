package unnamed;

/**
 * This class is used to make http request for Profile.
 * 
 * 
 */
public class ProfileUrlRequest extends LoginRequest
{
	private String userName;

	private static final String baseUrl = AppConstants.FILE_ROOT + "GetProfile." + "obc";

	public ProfileUrlRequest(AppConfig settings, String inputUserName, String password)
	{
		// The superclass receives the credentials; only the user name is kept here, for the query
		// string.
		super(inputUserName, password, settings);
		this.userName = inputUserName;
	}

	/**
	 * Returns the full request path of a profile request.
	 *
	 * @return The full request path.
	 */
	public String getRequestPath()
	{
		// The user name and platform name are URL-encoded; the version and encoding name are
		// appended exactly as they are.
		StringBuffer fullPath = new StringBuffer().append(ProfileUrlRequest.baseUrl);
		fullPath.append("?u=").append(UrlCodec.encode(userName));
		fullPath.append("&ver=").append(AppConstants.VERSION);
		fullPath.append("&os=").append(UrlCodec.encode(AppConstants.PLATFORM_NAME));

		// append encoding name.
		fullPath.append("&ip=").append(getEncodingName());
		return fullPath.toString();
	}
}
