package unnamed;

/**
 * Constants of the client: its version, its platform and the paths of
 * the requests it sends to the backup server.
 */
public class AppConstants
{
    public static final String MAJOR_VERSION = Version.majorVersion;
    public static final String MINOR_VERSION = Version.minorVersion;
    public static final String VERSION = Version.version;

    public static final String PLATFORM_NAME = SystemInfo.osName;

    /** root of all requests to the backup server */
    public static final String OBS_ROOT = "/obs/";
    /** backup, restore and profile requests of this client version */
    public static final String FILE_ROOT = OBS_ROOT + "acb" + MAJOR_VERSION + "/";
    /** advertisement banner requests */
    public static final String ADS_ROOT = OBS_ROOT + "ads/";
}
