/*
 * Command-line entry point that runs a SeedLoadTask for one backup set into an output directory
 * and prints the task's log events to standard output. main checks OBM_HOME and builds an
 * AppConfig. loadSeed fetches the profile, finds the set by name and then by id, impersonates its
 * user and runs the task on the calling thread, with a static listener attached only for that run.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.File;
import java.io.IOException;
import java.util.EventListener;

public class SeedLoad extends ObmCallInterface
{
	/**
	 * Errors print only the exception's message when the payload is an Exception, otherwise the
	 * event's string.
	 */
	private static EventListener logListener = new AbstractEventAdapter()
	{
		public final void doLogInfo(PayloadEvent event)
		{
			System.out.println(event.toString());
		}

		public final void doLogWarn(PayloadEvent event)
		{
			System.out.println(event.toString());
		}

		public final void doLogError(PayloadEvent event)
		{
			Object payload = event.getPayload();

			String msg = payload instanceof Exception ? ((Exception)payload).getMessage() : event.toString();

			System.out.println(msg);
		}
	};

	public static final void main(String[] argv)
	{
		try
		{
			// Only the fourth argument is optional; with fewer than three the program prints usage
			// and exits with -1.
			if (argv.length < 3)
			{
				System.err.println("Usage: java SeedLoad [OBM-HOME] [BACKUP-SET-NAME] [OUTPUT-DIR] [BACKUPTYPE]");
				System.exit(-1);
				return;
			}

			String obmHome = argv[0];
			String backupSet = argv[1];
			String outputDir = argv[2];
			String backupType = (argv.length > 3) ? argv[3] : "";

			File obmHomeFD = new File(obmHome);
			if (!obmHomeFD.exists() || !obmHomeFD.isDirectory())
			{
				String errorMessage = "OBM_HOME '" + obmHomeFD.getAbsolutePath() + "' does not exist.";
				throw new Exception(errorMessage);
			}

			AppConfig appConfig = new AppConfig(obmHome);

			// Failures print their trace to standard output and exit with -1; otherwise the
			// program exits with 0, even when the set was not found.
			loadSeed(appConfig, backupSet, outputDir, backupType);
		}
		catch (Throwable t)
		{
			t.printStackTrace(System.out);
			System.exit(-1);
		}
		System.exit(0);
	}

	private static final void loadSeed(AppConfig context, String backupSetName, String outputDir, String backupType)
		throws IOException, BlockException, LoginFailedException
	{
		fetchProfileWithRetry(context);

		BackupSet backupSet = context.getActiveProfile().getBackupSetByName(backupSetName);

		// A missing set is only reported on stderr, with no dialog, and loadSeed returns normally.
		if (backupSet == null)
		{
			backupSet = context.getActiveProfile().getBackupSetById(backupSetName);
			if (backupSet == null)
			{
				String message = "Cannot find Backup Set '" + backupSetName + "'";
				String errorTitle = "Error";

				System.err.println(message);

				return;
			}
		}

		BackupSetEvent ev = new BackupSetEvent();

		ev.addListener(logListener);

		try
		{
			impersonateUser(backupSet);

			new SeedLoadTask(context, backupSet.getFolderName(), outputDir, ev).run();
		}
		finally
		{
			// Runs even when impersonation or the task throws, so the static listener is never
			// left attached to the event.
			ev.removeListener(logListener);
		}
	}
}
