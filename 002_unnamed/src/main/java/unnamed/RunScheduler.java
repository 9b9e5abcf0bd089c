package unnamed;

import java.io.File;
import java.util.ArrayList;

/**
 * Starts one Scheduler for each user configuration home listed in
 * home.txt of the application home, and stops them at shutdown.
 */
public class RunScheduler extends Thread
{
	private final ArrayList schedulers = new ArrayList();

	private final ArrayList threads = new ArrayList();

	public static void main( String[] args ) throws Exception
	{
		if ( args.length < 1 )
		{
			System.out.println( "Usage: java RunScheduler [APPLICATION_HOME]" );
			return;
		}

		RunScheduler service = new RunScheduler();
		ArrayList projects = ProfileSynchronizer.loadProfiles( new File( args[0] ).getAbsoluteFile() );
		for ( int i = 0; i < projects.size(); i++ )
		{
			Environment config = (Environment) projects.get( i );
			Scheduler scheduler = new Scheduler( config );
			Thread thread = new Thread( scheduler, "[Thread][Scheduler][" + config.getConfigHome() + "]" );
			service.schedulers.add( scheduler );
			service.threads.add( thread );
			thread.start();
		}

		// stop the schedulers when the program is stopped
		Runtime.getRuntime().addShutdownHook( service );
	}

	/**
	 * Stops all schedulers and waits until they have finished
	 */
	public final void run()
	{
		for ( int i = 0; i < schedulers.size(); i++ )
		{
			( (Scheduler) schedulers.get( i ) ).stop();
		}

		for ( int i = 0; i < threads.size(); i++ )
		{
			try
			{
				( (Thread) threads.get( i ) ).join();
			}
			catch ( InterruptedException e )
			{
			}
		}
	}
}
