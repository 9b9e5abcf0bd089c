/*
 * Gathers facts about the host and the JVM once, at class load, into public static fields: local
 * host name and address, Java version flags, user and directory properties, operating system flags
 * and debug switches. Static fields are set in textual order, so derived flags such as isWindows9x
 * or isWindowsXpOrLater read fields declared above them. isNewMacOs calls compareVersion, which
 * compares dotted versions numerically through versionPart.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Class for centralizing Java system properties information.
 */

public class SystemInfo {
  /** running host */
  public static String localHostName = "localhost";

  /**
   * Both defaults stay if the lookup throws UnknownHostException or returns no addresses.
   */
  public static String localHostAddress = "127.0.0.1";

  static {
    try {
      // Take the first address of the local host that is not the loopback address.
      InetAddress[] inet = InetAddress.getAllByName(InetAddress.getLocalHost().getHostName());
      // Each pass overwrites both fields and stops at the first address that is not 127.0.0.1. For
      // a list with loopback first and a network address second, the loop ends on the second; if
      // every address is loopback, the last one stays.
      for (int i = 0; (inet != null) && (i < inet.length); i++) {
        localHostName = inet[i].getHostName();
        localHostAddress = inet[i].getHostAddress();
        if (!"127.0.0.1".equals(localHostAddress))
          break;
      }
    } catch (UnknownHostException e) {
      // do nothing if host name is unknown.
    }
  }

  /**
   * The version flags below are plain prefix tests on this string: "1.4.2_19" sets only isJava14,
   * while a version string such as "17" sets none of them.
   */
  public static final String javaVersion = System.getProperty("java.version");
  public static final String javaVendor = System.getProperty("java.vendor");
  /**
   * Java version flag.
   */
  public static final boolean isJava11 = javaVersion.startsWith("1.1");
  public static final boolean isJava12 = javaVersion.startsWith("1.2");
  public static final boolean isJava13 = javaVersion.startsWith("1.3");
  public static final boolean isJava14 = javaVersion.startsWith("1.4");
  public static final boolean isJava15 = javaVersion.startsWith("1.5");

  /**
   * User name.
   */
  public static final String userName = System.getProperty("user.name");

  public static final String osArch = System.getProperty("os.arch");

  /**
   * Only these two exact os.arch values count as 64-bit; any other name gives false.
   */
  public static final boolean is64Bit = (osArch.equals("amd64") ||
                                         osArch.equals("sparcv9"));

  public static final String userHome = System.getProperty("user.home");

  public static final String userDir = System.getProperty("user.dir");

  public static final String osName = System.getProperty("os.name");
  public static final String osVersion = System.getProperty("os.version");

  public static final boolean isWindows = osName.startsWith("Windows");
  public static final boolean isWindows95 = isWindows && osName.indexOf("95")!=-1;
  public static final boolean isWindows98 = isWindows && osName.indexOf("98")!=-1;
  public static final boolean isWindowsMe = isWindows && osName.indexOf("Me")!=-1;
  public static final boolean isWindows9x = isWindows95 || isWindows98 || isWindowsMe;
  /**
   * NT is excluded when the OS version starts with 6, the same test that sets isWindowsVista, so
   * the two flags never both hold.
   */
  public static final boolean isWindowsNt = isWindows && osName.indexOf("NT")!=-1 && !osVersion.startsWith("6");
  public static final boolean isWindows2000 = isWindows && osName.indexOf("2000")!=-1;
  public static final boolean isWindowsXp = isWindows && osName.indexOf("XP")!=-1;
  public static final boolean isWindows2003 = isWindows && osName.indexOf("2003")!=-1;
  public static final boolean isWindowsVista = isWindows && osVersion.startsWith("6");
  public static final String osDisplayName = (isWindowsVista ? "Windows Vista" : osName);

  /**
   * True only on Windows when user.name is exactly SYSTEM, compared case-sensitively.
   */
  public static final boolean isSystemUser() {
    return (isWindows && userName.equals("SYSTEM"));
  }

  /**
   * The OrLater flags work by exclusion: isWindowsXpOrLater holds on any Windows that is not 9x,
   * NT or 2000, so a release whose name matches none of the specific flags still counts.
   */
  public static final boolean isWindowsNtOrLater = isWindows && !isWindows9x;
  public static final boolean isWindows2000OrLater = isWindows && !isWindows9x && !isWindowsNt;
  public static final boolean isWindowsXpOrLater = isWindows && !isWindows9x && !isWindowsNt && !isWindows2000;

  public static final boolean isMac = System.getProperty("os.name").startsWith("Mac");
  public static final boolean isMacOs102 = isMac && osVersion.startsWith("10.2");
  public static final boolean isMacOs103 = isMac && osVersion.startsWith("10.3");
  public static final boolean isMacOs104 = isMac && osVersion.startsWith("10.4");
  /**
   * Example: "10.4.11" against "10.2": the first parts are 10 and 10, then 4 beats 2, so
   * compareVersion returns 1 and the flag is true.
   */
  public static final boolean isNewMacOs = isMac && compareVersion(osVersion, "10.2") >= 0;

  // Compares dotted version numbers part by part as numbers (10.10 is after 10.2); a missing or non-numeric part counts as 0
  public static int compareVersion(String a, String b) {
    // split takes a regex, so the dot must be escaped; an unescaped dot would match every
    // character.
    String[] x = a.trim().split("\\.");
    String[] y = b.trim().split("\\.");
    // Runs to the longer array, with versionPart padding the shorter with 0, so "10.2" and
    // "10.2.0" compare equal.
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      long p = versionPart(x, i);
      long q = versionPart(y, i);
      if (p != q) {
        // Returns only -1, 0 or 1, never the size of the difference.
        return p < q ? -1 : 1;
      }
    }
    return 0;
  }

  private static long versionPart(String[] parts, int i) {
    if (i >= parts.length) {
      return 0;
    }
    // Cuts each part at its first non-digit: "3b2" gives 3, while "beta" or "-5" leaves an empty
    // string, which counts as 0.
    String digits = parts[i].trim().replaceAll("\\D.*$", "");
    return digits.length() == 0 ? 0 : Long.parseLong(digits);
  }
  public static final boolean isNetWare = osName.startsWith("NetWare");
  public static final boolean isFreeBsd = osName.startsWith("FreeBSD");
  public static final boolean isLinux   = osName.startsWith("Linux");
  public static final boolean isSolaris = osName.startsWith("Solaris");
  public static final boolean isSunOs   = osName.startsWith("SunOS");
  public static final boolean isAix     = osName.startsWith("AIX");
  public static final boolean isHpUx    = osName.startsWith("HP-UX");
  public static final boolean isUnixSv  = osName.startsWith("UNIX_SV");
  /**
   * isUnix covers an os.name starting with Unix plus the listed commercial systems; isUnixLike
   * adds FreeBSD and Linux but not Mac.
   */
  public static final boolean isUnix    = osName.startsWith("Unix") ||
                                          (isSolaris || isSunOs || isAix || isHpUx || isUnixSv);
  public static final boolean isUnixLike = (isFreeBsd || isLinux || isUnix);

  /**
   * True if we are in debug mode.
   */
  public static boolean debugEnabled = "true".equalsIgnoreCase(System.getProperty("com.ixdaria.debug"));

  /**
   * <tt>SystemInfo</tt> automatically turns on AFC debugging if
   * "com.ixdaria.debug" is set to true and "com.ixdaria.afc.debug"
   * is not set.
   */
  public static boolean afcDebugEnabled = debugEnabled ?
                                          ((System.getProperty("com.ixdaria.afc.debug") == null) ||
                                           "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.debug")))
                                                                                               :
                                          "true".equalsIgnoreCase(System.getProperty("com.ixdaria.afc.debug"));

  /**
   * On Windows this is osDisplayName alone, with no version; elsewhere the name and version are
   * joined by one space.
   */
  public static final String osDescription = (isWindows ? osDisplayName: (osName + " " + osVersion));

}
