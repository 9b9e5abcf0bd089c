package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public abstract class BsetExporter implements Runnable
{
	/**
	 * Convert from hours to milliseconds
	 */
	private final long hourMillis = 1000L * 60L * 60L;
	
	/**
	 * Schedule provider obtained from the environment
	 */
	private ScheduleProvider store = Environment.getScheduleProvider();
	
	/**
	 * Delegate which is notified when writing a file fails.
	 */
	private ErrorHandler errorHandler;
	
	public BsetExporter()
	{
		this( null );
	}
	
	/**
	 * Constructor
	 */
	public BsetExporter( final ErrorHandler handler )
	{	
		errorHandler = handler;		
	}
	
	/**
	 * Implement Runnable::run
	 */
	public abstract void run();
	
	/**
	 * Writes the list of logout enabled job names to the configuration directory
	 */
	protected final void writeLogoutBsets( final Environment params )
	{
		// The file lies in the directory of the configuration file
		final String configPath = params.getConfigFile().getFile().getParentFile().getAbsolutePath();
		final File   bsetFile   = new File( configPath, "LogoutBset.ini" );
		try
		{
			if ( !bsetFile.exists() )
				bsetFile.createNewFile();
		
			// Open an output stream to the file			
			if ( params.getJobStore().hasLogoutJobs() )
			{
				final ArrayList jobs = params.getJobStore().getJobs();
				BufferedWriter  out  = new BufferedWriter( new FileWriter( bsetFile ) );
				try
				{					
					// Output the backup set name and description for all jobs
					// which are enabled as logout
					for( int i = 0; i < jobs.size(); i++ )
					{								
						final JobState job = (JobState) jobs.get( i );
						if ( job.isLogoutEnabled() )
						{
							final String name 		 = job.getName();					
							final String command = job.getCommand();
							final String desc    = job.getDescription();
							out.write( name    );
							out.write( "," );
							out.write( desc    );
							out.write( "," );
							out.write( command );
							out.newLine();
						}						
					}
				}
				finally
				{
					out.close();
				}
			}
			else
			{
				FileUtils.delete( bsetFile );
			}
		}
		catch( Exception e )
		{
			if ( errorHandler != null )
				errorHandler.report( e.getMessage() );
		}		
	}
	
	/**
	 * Writes the list of offline enabled job names to the configuration directory
	 */
	protected final void writeOfflineBsets( final Environment params )
	{
		// The file lies in the directory of the configuration file
		final String configPath = params.getConfigFile().getFile().getParentFile().getAbsolutePath();
		final File   bsetFile   = new File( configPath, "OfflineBset.ini" );
		try
		{
			if ( !bsetFile.exists() )
				bsetFile.createNewFile();
		
			// Open an output stream to the file			
			if ( params.getJobStore().hasOfflineJobs() )
			{
				final ArrayList jobs = params.getJobStore().getJobs();
				BufferedWriter  out  = new BufferedWriter( new FileWriter( bsetFile ) );
				try
				{					
					// Output the backup set name and description for all jobs
					// which are enabled as offline
					for( int i = 0; i < jobs.size(); i++ )
					{								
						final JobState job = (JobState) jobs.get( i );
						if ( job.isOfflineEnabled() )
						{
							final String name 		 			 = job.getName();					
							final String command 	       = job.getCommand();
							final String desc    				 = job.getDescription();
							final long interval  				 = hourMillis * ( (24 * job.getDays()) + job.getHours() );
							final long lastRun 			 		 = job.getLastRun();							
							out.write( name    );
							out.write( "," );
							out.write( desc    );
							out.write( "," );
							out.write( Long.toString( interval ) );
							out.write( "," );
							out.write( Long.toString( lastRun ) );
							out.write( "," );
							Locale locale = LocalizedResources.getLocale( params.getConfigFile().getLanguage() );
							if ( Locale.JAPAN.equals( locale ) || Locale.JAPANESE.equals( locale ) )
								out.write( DateUtil.formatDate( new Date( lastRun ), "EEEE yyyy-MM-dd HH:mm", locale ) );
							else
								out.write( DateUtil.formatDate( new Date( lastRun ), "EEE yyyy-MM-dd HH:mm", locale ) );
							out.write( "," );
							out.write( params.getConfigFile().isLogoutBset( name ) ? "Y" : "N" );
							out.write( "," );
							out.write( params.getConfigFile().isOfflineBset( name ) ? "Y" : "N" );
							out.write( "," );
							out.write( command );
							out.newLine();
						}						
					}
				}
				finally
				{
					out.close();
				}
			}
			else
			{
				FileUtils.delete( bsetFile );
			}
		}
		catch( Exception e )
		{
			if ( errorHandler != null )
				errorHandler.report( e.getMessage() );
		}		
	}

}
