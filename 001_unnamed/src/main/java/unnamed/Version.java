package unnamed;

/**
 * Version numbers of the package.
 */
public class Version
{
    public static String majorVersion = "5.2";
    public static String minorVersion = "2.1";
    /**
     * Joined once at class load; later part changes don't update it.
     */
    public static String version = majorVersion + "." + minorVersion;
}
