/*
 * LoginRequest whose path is the CheckNewTrialEnable.obc endpoint under AppConstants.OBS_ROOT,
 * with ver, os and ip query parameters added.
 */
package unnamed;

public class TrialEnableCheck extends LoginRequest
{
    private static final String checkUrl = new StringBuffer().append(AppConstants.OBS_ROOT).append("CheckNewTrialEnable.")
        .append("obc").toString();

    public TrialEnableCheck(AppConfig paramAppConfig)
    {
        super(paramAppConfig);
    }

    /**
     * The result has the form root + "CheckNewTrialEnable.obc?ver=<minor>&os=<encoded
     * platform>&ip=<getEncodingName()>". Only the platform name is URL-encoded.
     */
    public final String getRequestPath()
    {
        StringBuffer buf = new StringBuffer();

        buf.append(checkUrl);
        buf.append("?");
        buf.append("ver=");
        buf.append(AppConstants.MINOR_VERSION);
        buf.append("&os=");
        buf.append(UrlCodec.encode(AppConstants.PLATFORM_NAME));
        buf.append("&ip=");
        buf.append(getEncodingName());

        return buf.toString();
    }
}
