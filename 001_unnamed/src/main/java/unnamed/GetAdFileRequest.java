/*
 * Builds the request path for fetching an ad file: a fixed prefix under ADS_ROOT followed by id
 * and u query parameters, where only the user name is URL-encoded and requestId is appended as
 * given.
 */
package unnamed;

public class GetAdFileRequest extends LoginRequest
{
	private String userName;
	private String requestId;
	private static final String GET_AD_FILE_PREFIX =
		AppConstants.ADS_ROOT + "GetAdFileRqt." + "obc";

	public GetAdFileRequest(AppConfig config, String userName, String url, String requestId)
	{
		super(userName, url, config);

		this.userName = userName;
		this.requestId = requestId;
	}

	/*
	 * (non-Javadoc)
	 * @see unnamed.LoginRequest#getRequestPath()
	 */
	public final String getRequestPath()
	{
		return GET_AD_FILE_PREFIX + "?id=" + requestId + "&u=" + UrlCodec.encode(userName);
	}

}
