package unnamed;

/**
 * Request for a new trial account.
 */
public class TrialAccountRequest extends LoginRequest
{
    private static final String requestUrl = new StringBuffer().append(AppConstants.OBS_ROOT).append("NewTrialUser.")
        .append("obc").toString();

    private String loginName;

    public TrialAccountRequest(AppConfig config, String loginName, String password, String timeZone,
        String company, String email, String language)
    {
        super(loginName, password, config);
        this.loginName = loginName;

        addString("TIMEZONE", timeZone);
        addString("COMPANY", company);
        addString("EMAIL", email);
        addString("LANGUAGE", language);
    }

    public final String getRequestPath()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(requestUrl);
        buf.append("?");
        buf.append("u=");
        buf.append(loginName);
        buf.append("&ver=");
        buf.append(AppConstants.MINOR_VERSION);
        buf.append("&os=");
        buf.append(UrlCodec.encode(AppConstants.PLATFORM_NAME));
        buf.append("&ip=");
        buf.append(getEncodingName());

        return buf.toString();
    }
}
