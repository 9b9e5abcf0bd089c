package unnamed;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Environment of one scheduler: the application home, one user configuration
 * home and the profile loaded for it.
 */
public class Environment extends AppConfig
{
	/**
	 * Schedule provider shared by all environments
	 */
	private static final ScheduleProvider scheduleProvider = new ScheduleProvider();

	/**
	 * True if the backup runs with the java launcher of the installation (Windows package)
	 */
	public final boolean packagedApp = SystemInfo.isWindows;

	/**
	 * True if the installation brings its own java runtime (jvm/)
	 */
	public final boolean bundledRuntime;

	/**
	 * True if this is a classic (1.3/1.4) virtual machine
	 */
	public final boolean classicJvm = System.getProperty( "java.vm.name", "" ).startsWith( "Classic" );

	/**
	 * Constructor
	 * @param home the application home
	 * @param project the user configuration home
	 */
	public Environment( String home, String project )
	throws IOException, ParserConfigurationException, SAXException, BackupException2
	{
		super( home, project );

		bundledRuntime = new File( getBaseDir(), "jvm" ).isDirectory();
	}

	public static final ScheduleProvider getScheduleProvider()
	{
		return scheduleProvider;
	}

	/**
	 * Returns the profile last loaded, which holds the jobs.
	 */
	public final ProfileReader getJobStore()
	{
		return (ProfileReader) getActiveProfile();
	}
}
