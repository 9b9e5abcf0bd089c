/*
 * Base for scheduled jobs that hold the pieces of a Java launch (JVM options, PATH entry, library
 * path, class path, config path) and the task's log helpers. The constructor takes settings from
 * the Environment and JobState, builds a StateStore keyed by the schedule's state id, and picks a
 * relative java executable path under jvm/bin. Child output and error lines go to the
 * EventDispatcher with stream and scanner tags. logNextRun uses findNextRun to report the time
 * left until the earliest backup window, and setSchedule calls it after each replacement.
 */
package unnamed;

import java.io.File;
import java.util.Collection;

public abstract class ScheduledTask extends BaseTask {

    public static final String javaVendor = System.getProperty( "java.vendor" );
    public static final String javaVersion = System.getProperty( "java.version" );

    /**
     * Plain prefix match, so "1.3.1" sets isJava13 while version strings such as "17" set neither
     * flag.
     */
    public static final boolean isJava13 = javaVersion.startsWith( "1.3" );
    public static final boolean isJava14 = javaVersion.startsWith( "1.4" );

    public static final String[] defaultJvmOptions = {
        "-Xms32m",
        "-Xmx512m",
        "-Xrs"
    };

    /**
     * Puts bin ahead of the existing PATH, written in the host's syntax, for example
     * "PATH=bin;%PATH%" on Windows and "PATH=bin:$PATH" elsewhere.
     */
    public static final String[] pathEnvironment = {
        "PATH=bin" + File.pathSeparator + ( SystemInfo.isWindows ? "%PATH%" : "$PATH" )
    };

    // Constants for all tasks

    public static final String binDirectory = "bin" + File.separator;
    public static final String libraryPathOption = "-Djava.library.path=bin" + File.pathSeparator + "lib";
    public static final String acbJarPath = binDirectory + "acb.jar";
    public static final String acbLibJarPath = binDirectory + "acb-lib.jar";
    /**
     * On Unix this yields "bin/:bin/acb.jar:bin/acb-lib.jar", so loose classes in bin come before
     * both jars.
     */
    public static final String classPathValue = binDirectory + File.pathSeparator + acbJarPath + File.pathSeparator + acbLibJarPath;
    public static final String configFilePath = "config" + File.separator + "config.sys";

    // Instance attributes
    protected String javaExecutable;
    protected Environment settings;
    protected EventDispatcher logger;

    protected File workDirectory;
    protected File dataDirectory;
    protected String logPrefix;
    protected long elapsedTime = 0;
    protected JobState schedule;
    protected StateStore stateStore;

    protected String statusMessage = null;

    public ScheduledTask( Environment environment, JobState schedule, EventDispatcher logger ) {
        super( 60000L );

        settings = environment;
        this.schedule = schedule;
        this.logger = logger;
        // One StateStore per schedule state id; isLocked only delegates to it.
        stateStore = new StateStore( environment, schedule.getStateId() );
        workDirectory = environment.getBaseDir();
        dataDirectory = environment.getConfigHome();
        logPrefix = "[" + schedule.getName() + "] ";

        // Outside Windows the path is fixed and not checked for existence.
        if( !SystemInfo.isWindows ) {
            javaExecutable = "jvm" + File.separator + "bin" + File.separator + "java";
            return;
        }

        File directory = new File( workDirectory, "jvm" + File.separator + "bin" );
        // listFiles returns null when the directory is missing or unreadable, which falls through
        // to javaw.exe; its order is unspecified, so with several matches any one may be chosen.
        File[] files = directory.listFiles( new JwExeFilter( this ) );
        if( files != null && 0 < files.length ) {
            javaExecutable = "jvm" + File.separator + "bin" + File.separator + files[0].getName();
        }
        else {
            javaExecutable = "jvm" + File.separator + "bin" + File.separator + "javaw.exe";
        }

    }

    /**
     * Sets the schedule and logs its next run.
     * 
     * @param schedule
     */
    public final void setSchedule( JobState schedule ) {
        this.schedule = schedule;
        logNextRun();
    }

    /**
     * getSchedule
     * 
     * @return JobState
     */
    public final JobState getSchedule() {
        return schedule;
    }

    protected final boolean isEnabledFor( String job, EventDispatcher logger ) {
        // Looks the job up by name in the environment's job store and returns its enabled flag.
        return settings.getJobStore().getJob( job ).isEnabled();
    }

    /**
     * Tests whether the state store is locked.
     * 
     * @return <code>true</code> if the state store is locked.
     */
    protected final boolean isLocked() {
        return stateStore.isLocked();
    }

    protected final void logOutput( String scanner, String s, EventDispatcher logger ) {
        // Null lines and a null logger are dropped silently; for scanner "x" and line "done" the
        // logged text is "[acb.OutputStream][x] done".
        if( s == null ) return;
        s = "[acb.OutputStream][" + scanner + "] " + s;
        if( logger != null ) {
            logger.notifyAdded( s );
        }
    }

    protected final void logError( String scanner, String s, EventDispatcher logger ) {
        if( s == null ) return;
        s = "[acb.ErrorStream][" + scanner + "] " + s;
        // Error lines go to notifyRemoved, while output lines go to notifyAdded.
        if( logger != null ) {
            logger.notifyRemoved( s );
        }
    }

    /**
     * Finds the window with the earliest next run.
     * 
     * @return BackupWindow The window with the earliest next run.
     */
    protected final BackupWindow findNextRun() {
        BackupWindow next = null;

        // Find the earliest run in the configuration
        for( BackupWindow window : (Collection<BackupWindow>) schedule.getWindows()) {
            // Null windows are skipped; the strict comparison keeps the first window on ties, and
            // the result is null when no window exists.
            if( window == null) continue;
            if( next == null || (next.nextRun > window.nextRun) ) {
                next = window;
            }
        }

        return next;
    }

    protected final void logSystemInfo() {
        logger.notifyAdded( "Scheduler version= " + Version.version );
        logger.notifyAdded( "OS Name= " + SystemInfo.osName );
        logger.notifyAdded( "Java vendor='" + SystemInfo.javaVendor + "' version='" + SystemInfo.javaVersion + "'" );
        logger.notifyAdded( "ComputerName= " + SystemInfo.localHostName );
    }

    /** Report the next scheduler run on the log. */
    protected final void logNextRun() {
        BackupWindow next = findNextRun();
        // Nothing is logged when there is no window or its nextRun is negative.
        if( next != null && next.nextRun >= 0 ) {
            long now = System.currentTimeMillis();
            long nt = next.nextRun - now;
            // For nt = 5,430,000 ms this gives 5430 s, printed as "1 hr 30 min 30 sec"; a nextRun
            // already past makes every part negative.
            String msg = logPrefix + "Next backup will run in " + Long.toString( nt / 1000 / 60 / 60 ) + " hr "
                    + Long.toString( nt / 1000 / 60 % 60 ) + " min " + Long.toString( nt / 1000 % 60 ) + " sec";
            logger.notifyAdded( msg );
        }
    }
}
