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
			service.schedulers.add( scheduler );
			new Thread( scheduler, "[Thread][Scheduler][" + config.getConfigHome() + "]" ).start();
		}

		// stop the schedulers when the program is stopped
		Runtime.getRuntime().addShutdownHook( service );
	}

	/**
	 * Stops all schedulers
	 */
	public final void run()
	{
		for ( int i = 0; i < schedulers.size(); i++ )
		{
			( (Scheduler) schedulers.get( i ) ).stop();
		}
	}
}
