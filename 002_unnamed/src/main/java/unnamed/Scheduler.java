package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/* 
 * Loads the configuration and the profile from the server, then runs
 * one worker thread for each job of the schedule.
 */
public class Scheduler implements Runnable
{
	// Thread started once the profile has been loaded from the server.
	private Thread reloader = new ProfileReloader( this, "[Thread][Reloader]" ); 

	// Listener registered with the log.
	private ChangeListener profileListener = new ProfileChangeListener( this );
	
	// Listener registered with the event dispatcher.
	private ValueListener taskListener = new TaskValueListener( this );
	
	private final static String logPath = "log" + File.separator + "Scheduler" + File.separator + "debug.log";

	// Event dispatcher handed to the backup jobs
	private EventDispatcher dispatcher = new EventDispatcher();

	// reference to the profileLoader
	private LocalProfile profileLoader;

	private Logger log = new Logger();

	// Writes the debug log file; runs in its own thread.
	private RotatingFileWriter logger;

	private PausableWaiter sleeper = new PausableWaiter();

	private File baseDir;

	private ArrayList workers = new ArrayList();

	private FileStore store;

	// True if run() should return as quickly as possible.
	private boolean stopRequested = false;

	// Configuration settings
	private Environment config; 
		
	public Scheduler( Environment config )
	{
		this.config = config;

		// initialize the base directory and the logger.
		baseDir = config.getBaseDir(); 
		profileLoader = new LocalProfile( config, log );
		store = new FileStore( baseDir ) ;
		logger = new RotatingFileWriter( new File( baseDir, logPath ), 262144L, 10, 5000L );
		log.addListener( profileListener );
		dispatcher.addListener( taskListener );		
	}
	
	public final String getBaseDirPath()
	{
		return baseDir.getAbsolutePath();
	}

	// - interface Runnable ---------------------------------------------------
	
	public final void run()
	{
		// The log writer thread starts before the first message. It is stopped only in the outer
		// finally, after "Scheduler stopped." has been logged.
		new Thread( logger, "[Thread][Logger]" ).start();

		try
		{
			log.info( "Scheduler version=" + AppConstants.VERSION );
			log.info( "OS Name=" + SystemInfo.osName );
			log.info( "Java vendor='" + SystemInfo.javaVendor + "' version='" + SystemInfo.javaVersion + "'" );
			log.info( "ComputerName=" + SystemInfo.localHostName );
			log.info( "Scheduler starting ..." );
			
			try
			{
				while( true )
				{		
					// try to load the configuration file. if we fail, sleep for some
					// time interval.
					try
					{
						config.getSettings().load();
						log.info( "[Scheduler.run] Configuration file loaded." );
					}
					catch( Exception e )
					{
						long configRetryTime = 5L;
						log.error( "[Scheduler.run] Error loading configuration file. Retry in " + Long.toString( configRetryTime ) + " seconds ..." );
						// The delay is in milliseconds, so this waits 5 seconds, unless stop()
						// pauses the sleeper first. The flag is then checked so a stop ends the
						// loop.
						sleeper.sleepUnlessPaused( 1000L * configRetryTime );
						if ( stopRequested )
							return;
						continue;
					}
					
					if ( stopRequested )
						return;

					// try to load profile from server. if we fail, sleep for some
					// time interval.
					while( true )
					{
						try
						{
							log.info( "[Scheduler.run] Loading profile from server ..." );
							profileLoader.loadFromServer();
							if ( profileLoader.isLoaded() )
							{
								log.info( "[Scheduler.run] Profile loaded from server" );
								break;
							}
							// A profile that did not load counts as a failure, so it goes through
							// the same retry path.
							throw new Exception( "Profile not loaded" );
						}
						catch( Exception e )
						{
							long serverRetryTime = 300L;
							String msg;
							msg = "[Scheduler.run] Cannot load profile from server. Retry in " + Long.toString( serverRetryTime ) + " seconds ...";
							if( config == null )
								msg += " Reason=ProjectInfo is null";
							else
							{
								AppConfigFile cf = config.getSettings();
								if( cf == null )
									msg += " Reason=ConfigurationFile is null";
								else 
								{
									String host = cf.getHost();
									String username = cf.getId();
									msg += " Reason=" + e.getMessage() + " Host=" + host + " Username=" + username;
								}
							}
							
							log.error( msg );
							
							// 1000 * 300 ms, a 5-minute wait between server attempts.
							sleeper.sleepUnlessPaused( 1000L * serverRetryTime );
							if ( stopRequested )
								return;
							
							continue;
						}
					}
					
					// The outer loop only repeats through continue before this point, and run()
					// returns after await(). So this thread is started at most once, which Thread
					// requires.
					reloader.start();
					
					log.info( "Scheduler started." );
					
					// sleep until be notified upon termination.
					sleeper.await();
					
					return;	
				}		
			}
			finally
			{
				log.info( "Scheduler stopped." );			
			}
		}
		finally
		{
			logger.stop();
		}

	}
	
	/**
	 * Requests termination of at the earliest opportunity
	 */
	public final void stop()
	{
		// The flag is set before pausing the sleeper, so run() sees it as soon as its sleep ends
		// early.
		stopRequested = true;
		sleeper.pause();	
		clearWorkers();	
	}
	
	/**
	 * Stops all workers and clears the list
	 */
	private final void clearWorkers()
	{
		synchronized( workers )
		{					
			for( int index = 0;
				   workers != null && index < workers.size();
					 index++ )
			{
				ScheduledTask worker = (ScheduledTask) workers.get( index );			
				worker.stop();
			}
			
			workers.clear();						
		}
	}
	
	/**
	 * Finds the task with the given <em>name</em> and removes
	 * it from the list.
	 * @return the task with the given <em>name</em>, if found. Otherwise null.
	 */
	private final ScheduledTask removeWorker( String name )
	{
		synchronized( workers )
		{
			for( int index = 0;
				   workers != null && index < workers.size();
					 index++ )
			{
				ScheduledTask worker = (ScheduledTask) workers.get( index );
				if ( worker.getSchedule().getName().equals( name ) )
				{
					// Returning right after the removal ends the loop, so shifting indexes never
					// skip an entry. Only the first worker with a matching name is removed.
					workers.remove( index );					
				  return worker;
				}
			}
			
			return null;					  
		}
	}
	
	/**
	 * Replaces the list of workers with an updated copy of itself.
	 * All pending tasks which do not have a matching job in the schedule
	 * are removed. All matched tasks are updated with the
	 * latest schedule.
	 */
	private final void rebuildWorkers()
	{
		// Jobs still in the schedule are first taken out of the workers list and kept, so the
		// later clearWorkers() call stops only workers whose job has left the schedule. The new
		// list is then added back. Locking workers again inside clearWorkers() works because Java
		// monitors are reentrant.
		synchronized( workers )
		{		
			// Create empty copy of workers
			ArrayList copy = new ArrayList();
			
			ArrayList jobs = config.getJobStore().getJobs();
			for( int index = 0;
					 jobs != null && index < jobs.size();
					 index++ )
			{
				// get a job state from the collection
				JobState schedule = (JobState) jobs.get( index );
				String jobName = schedule.getName();
				
				// Remove existing worker from original list so that we will not
				// "terminate" it. Only jobs which are not in the new schedule
				// will be affected.
				ScheduledTask worker = removeWorker( jobName );
				if ( worker != null )
				{
					worker.setSchedule( schedule );
					copy.add( worker );
				}
				else
				{
					// A job with no existing worker gets its own thread, started at once.
					// Everything put in copy must be a ScheduledTask, because removeWorker() and
					// clearWorkers() cast to it.
					BackupJob job = new BackupJob( config, schedule, dispatcher, profileLoader );
					Thread t = new Thread( job, "[" + schedule.getCommand() + " (" + jobName + ")]" );					
					t.start();
					copy.add( job );					
				}
			}
		
			// the workers remaining in the original list have no matching job
			// in the schedule any more, so they are stopped.
			clearWorkers();
		
			// fill the original list with the updated copy.
			workers.addAll( copy );
		}
	}
	
	private final String formatTimestamp()
	{
		Calendar time = Calendar.getInstance();
		int year 			= time.get( Calendar.YEAR );
		// Calendar.MONTH counts from zero, so 1 is added. Each field below 10 gets a leading zero,
		// e.g. month 3 and hour 9 give "03" and "09".
		int month 		= time.get( Calendar.MONTH ) + 1;
		int date   		= time.get( Calendar.DATE );
		
		int hour 			= time.get( Calendar.HOUR_OF_DAY );
		int min 			= time.get( Calendar.MINUTE );
		int sec  			= time.get( Calendar.SECOND );
		
		return 	 "[" + Integer.toString( year ) + "/" + (month < 10 ? "0" : "" ) + Integer.toString( month ) + "/" + (date < 10 ? "0" : "") + Integer.toString( date ) + " " +
						 (hour < 10 ? "0" : "") + Integer.toString( hour ) + ":" + (min < 10 ? "0" : "") + Integer.toString( min ) + ":" + (sec < 10 ? "0" : "") + Integer.toString( sec ) + "] ";
	}

	// - accessors used by the helper classes ---------------------------------

	static final void refreshWorkers( Scheduler scheduler )
	{
		scheduler.rebuildWorkers();
	}

	static final PausableWaiter getSleeper( Scheduler scheduler )
	{
		return scheduler.sleeper;
	}

	static final boolean isStopRequested( Scheduler scheduler )
	{
		return scheduler.stopRequested;
	}

	static final LocalProfile getProfileLoader( Scheduler scheduler )
	{
		return scheduler.profileLoader;
	}

	static final Logger getLog( Scheduler scheduler )
	{
		return scheduler.log;
	}

	static final Environment getConfig( Scheduler scheduler )
	{
		return scheduler.config;
	}

	static final String getTimestamp( Scheduler scheduler )
	{
		return scheduler.formatTimestamp();
	}

	static final RotatingFileWriter getLogger( Scheduler scheduler )
	{
		return scheduler.logger;
	}

}
