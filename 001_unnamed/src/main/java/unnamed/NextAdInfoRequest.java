/*
 * Builds the query path for fetching the next ad's information, handing the user name and otp to
 * the login request base and keeping the user name and id for the query.
 */
package unnamed;

/**
 * Request for the next ad information
 */
public class NextAdInfoRequest extends LoginRequest
{

    private String userName;
    private String id;

    private static final String baseUrl = AppConstants.ADS_ROOT + "GetNextAdInfoRqt.obc";

    public NextAdInfoRequest( AppConfig appConfig, String userName, String otp, String id )
    {
        super( userName, otp, appConfig );
        this.userName = userName;
        this.id = id;
    }

    public final String getRequestPath( )
    {
        // The user name goes through UrlCodec before it is appended, and the id is appended as
        // given.
        return baseUrl + "?id=" + id + "&u=" + UrlCodec.encode(userName);
    }
}
