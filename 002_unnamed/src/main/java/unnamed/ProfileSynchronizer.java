package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Synchronizes the local profile with the server.
 */
public class ProfileSynchronizer extends BackupTask
{
	/**
	 * Path at which the profile settings are stored
	 */
	private final static String profilePath = "config" + File.separator + "Profile.sys";

	/**
	 * Interface containing configuration settings.
	 */
	private Environment settings;

	/**
	 * Constructor
	 */
	public ProfileSynchronizer( Environment settings )
	{
		this.settings = settings;
	}

	/**
	 * Synchronizes the local profile with the server
	 */
	public synchronized final void synchronize()
	throws IOException, BlockException, LoginFailedException
	{
		AppConfigFile config = settings.getSettings();

		// Get the credentials from the configuration file
		String username = config.getId();
		String hashPassword = config.getPassword();
		
		// open the connection and grab the input stream
		final ProfileUrlRequest conn = new ProfileUrlRequest( settings, username, hashPassword );
		InputStream in = conn.openInputStream();

		try
		{
			// create a ProfileReader from the server connection
			ProfileReader reader = new ProfileReader( settings, in );

			// set the reader in our settings object to update the in memory jobs
			settings.setActiveProfile( reader );

			String profileStatus = reader.getStatus();
			if ( profileStatus.equals( "USER-REMOVED" ) )
			{
				return;
			}

			// save the configuration if the server's password hash differs
			// or the configuration file is missing
			String serverHashPassword = reader.getDirectory();

			if ( !hashPassword.equals( serverHashPassword ) )
			{
				config.setPassword( serverHashPassword );
				config.save();
			}
			else if ( !config.getFile().exists() )
			{
				config.save();
			}

			// if the parent folder of the file on which we are about to write
			// for some reason does not exist, create a folder path for it
			File profile = settings.profileFile();

			File covering = profile.getParentFile();
			if ( covering != null && !covering.exists() )
			{
				covering.mkdirs();
			}

			// save the profile
			reader.writeToFile( profile );

			// get the list of job names for the profile which we just updated
			ArrayList jobs = reader.getJobs();

			if ( jobs != null )
			{
				// write name=command for each job
				final File jobsFile = settings.bsListFile();
				BufferedWriter out = new BufferedWriter( new FileWriter( jobsFile ) );
				try
				{
					for ( int i = 0; i < jobs.size(); i++ )
					{
						JobState schedule = (JobState) jobs.get( i );
						final String name = schedule.getName();
						final String command = schedule.getCommand();
						out.write( name );
						out.write( "=" );
						out.write( command );
						out.newLine();
					}
				}
				finally
				{
					out.close();
				}
			}
		}
		catch ( BlockException e )
		{
			throw e;
		}
		catch ( IOException e )
		{
			throw e;
		}
		finally
		{
			in.close();
		}

		writeLogoutList( settings );
		writeOfflineList( settings );
	}

	// - interface Runnable ---------------------------------------------------

	/**
	 * Implementation of Runnable::run
	 */
	public final void run()
	{

		try
		{
			synchronize();
		}
		catch ( Exception e )
		{
			e.printStackTrace( System.err );
		}
	}

	/**
	 * Loads all registered configuration file instances from the specified home
	 * directory into a collection of <em>Environment</em> types.
	 * @param home the directory from which to load all configuration file instances
	 */
	public static final ArrayList loadProfiles( File home )
	throws IOException, ParserConfigurationException, SAXException, BackupException2
	{
		// registered file which contains the list of configuration filenames.
		File index = new File( home, "home.txt" );

		// the list of configuration files to load
		ArrayList projects = new ArrayList();

		// create the index file
		if ( !index.exists() )
			index.createNewFile();

		// open an input stream to the file and read one filename per line.
		BufferedReader in = new BufferedReader( new FileReader( index.getAbsolutePath() ) );
		try
		{
			String next = null;
			while ( (next = in.readLine()) != null )
			{
				// create the Environment from the <home> + "/" + project file name
				projects.add( new Environment( home.getAbsolutePath(), next ) );
			}
		}
		finally
		{
			// close the file stream
			in.close();
		}

		return projects;
	}
	
}
