/*
 * Command-line entry point that checks its arguments, builds an AppConfig and runs one backup set
 * to completion before exiting. main validates the home and setting directories and normalises the
 * delta type. runBackup then fetches the profile, finds the set by name and then by id, and hands
 * the set's folder to a BackupSetRunner. Any failure reaches main's catch, which prints the stack
 * trace and exits with -1.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.File;

import javax.swing.JOptionPane;

public class RunBackupSet extends ObmCallInterface
{
	/**
	 * A set that is not found, or that has nothing selected, returns normally, so main still exits
	 * with 0. Every other Throwable is rethrown unchanged to main.
	 */
	private final void runBackup(AppConfig appConfig, String backupSetName, String backupType, String deltaType, String debugMode)
	{
		try
		{
      BackupSetEvent bse = new BackupSetEvent();
      BackupSetAdapter bsa = new BackupSetAdapter();
      bse.addListener(bsa);			

      fetchProfileWithRetry(appConfig);
      
      BackupSet backupSet;

    	backupSet = appConfig.getActiveProfile().getBackupSetByName(backupSetName);
  		// On Windows the runner runs on this thread, so it keeps this low priority. Elsewhere the
  		// new thread takes its starting priority from this thread when it is created.
  		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        
  		if (backupSet == null)
        { 
  			// The same string is tried again as an id, so the argument may be either a set name or
  			// an id.
  			backupSet = appConfig.getActiveProfile().getBackupSetById(backupSetName);
  			
  			if (backupSet == null)
  			{
  				String backupSetNotFoundMessage = "[RunBackupSet.main] Cannot find Backup Set '" + backupSetName + "'";
  				String errorTitle = "Error";
  				
  				System.err.println(backupSetNotFoundMessage);
  				
  				// A system user gets only the stderr line and no dialog.
  				if (SystemInfo.isSystemUser())
  					return;
  				
  				if (SystemInfo.isWindows)
  					javax.swing.UIManager.setLookAndFeel(new com.sun.java.swing.plaf.windows.WindowsLookAndFeel());
  				JOptionPane.showMessageDialog(null, backupSetNotFoundMessage, errorTitle, JOptionPane.ERROR_MESSAGE);
  				
  				return; 
        	}
        }
    		//check whether any file is selected
    		if (backupSet.getIncludes().size() == 0)
    		{
    			String message = "[RunBackupSet.main] No file selected in '" + backupSetName + "'";
    			String errorTitle = "Error";
    			System.err.println(message);

    			if (SystemInfo.isSystemUser())
    				return;

    			if (SystemInfo.isWindows)
    				javax.swing.UIManager.setLookAndFeel(new com.sun.java.swing.plaf.windows.WindowsLookAndFeel());
    			JOptionPane.showMessageDialog(null, message, errorTitle, JOptionPane.ERROR_MESSAGE);

    			return;
    		}        	        	

    		String backupSetDescription = "[" + backupSet.getName() + "] ";
    	    
    		impersonateUser(backupSet);
    		
    		BackupSetRunner backupSetRunner = new BackupSetRunner(appConfig, backupSet.getFolderName(), bse, deltaType, debugMode);
    		long uniqueId = System.currentTimeMillis();
    		String id = Long.toString(uniqueId);
    		String threadName = "IxdariaOBM_RunOFMBackup_" + id;
    		
    		// Both branches block until the runner finishes. On Windows it runs on this renamed
    		// thread; elsewhere it runs on a new thread that is joined. A clock value of 12345
    		// gives the thread name IxdariaOBM_RunOFMBackup_12345.
    		if (SystemInfo.isWindows)
    		{
    			Thread.currentThread().setName(threadName);
    			
    			backupSetRunner.run();
    		}
    		else
    		{
    			Thread t = new Thread(backupSetRunner, threadName);
    			
    			t.start();
    			
    			t.join();
    		}
		}
		catch (Throwable t)
		{
			// The original Throwable reaches main without wrapping.
			throw rethrow(t);
		}
	}
	
	public static final void main(String[] argv)
	{
		try
		{
			
			// Only the first two arguments are required; later ones are read by position, so a
			// later argument needs every earlier one present.
			if (argv.length < 2)
			{
			    System.err.println("Usage: java RunBackupSet [OBM_HOME] [BACKUP-SET] [BACKUP-TYPE] [SETTING_HOME] [DELTA-TYPE] [MODE:DEBUG] ");
			    System.exit(-1);
			    return;
			}
		
			String obmHomePath = argv[0];
			File obmHomeFD = new File(obmHomePath);
			if (!obmHomeFD.exists() || !obmHomeFD.isDirectory())
			{
				String errorMessage = "[RunBackupSet.main] OBM_HOME '" + obmHomeFD.getAbsolutePath() + "' does not exist.";
				
				throw new Exception(errorMessage);
			}
			
			String proposedBackupSetAlias = argv[1];

		    String backupType = (argv.length > 2) ? argv[2] : "";
			
			// An empty fourth argument counts as absent and falls back to a path resolved from
			// OBM_HOME.
			String settingPath = (argv.length > 3) && !"".equals(argv[3]) ? argv[3] : resolveProfilePath(argv[0]);
			
			File settingFD = new File(settingPath);
			if (!settingFD.exists() || !settingFD.isDirectory())
			{
				String errorMessage = "[RunBackupSet.main] SETTING_HOME '" + settingFD.getAbsolutePath() + "' does not exist.";
				
				throw new Exception(errorMessage);
			}
			
			String deltaType = (argv.length > 4) ? argv[4] : "";
			
			// Matching ignores case, so "d" becomes "D". Any other value, such as "X", throws, and
			// main exits with -1. An empty value skips the check.
			if (!"".equals(deltaType))
			{
			    String t = deltaType.toUpperCase();
			    
			    if ("I".equals(t))
			        deltaType = "I";
			    else if ("D".equals(t))
			        deltaType = "D";
			    else if ("F".equals(t))
			        deltaType = "F";
			    else
			        throw new Exception("Incompatible type.");
			}
			
			String debugSwitch = (argv.length > 5) ? argv[5] : "No-Debug";
			
			AppConfig appConfig = new AppConfig(obmHomePath, settingPath);

			RunBackupSet runBackupSet = new RunBackupSet();
			runBackupSet.runBackup(appConfig, proposedBackupSetAlias, backupType, deltaType, debugSwitch);
			
			// Runs again after the backup has finished and before the exit with 0.
			fetchProfileWithRetry(appConfig);
			
			System.exit(0);
		}
		catch (Throwable t)
		{
			t.printStackTrace(System.err);
			System.exit(-1);
		}
	}

	// rethrows any throwable without having to declare it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
	{
		// The unchecked cast lets T be inferred as RuntimeException at the call site, so checked
		// exceptions pass through without being declared. The RuntimeException return type lets
		// callers write throw rethrow(t), although the method never returns.
		throw (T) thrown;
	}
}
