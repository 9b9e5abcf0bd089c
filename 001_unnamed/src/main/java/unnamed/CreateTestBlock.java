/*
 * Command-line tool that builds test blocks for a backup set, either one named on the command line
 * or one picked in a Swing dialog. main checks the arguments and builds an AppConfig from the home
 * and setting folders. It then runs a BackupSetRunner and ends the JVM with exit code 0 on success
 * or -1 on any throwable.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.io.File;
import java.io.IOException;

import javax.swing.UIManager;

/** 
 * <b>CreateTestBlock</b>
 * Command-line tool that creates test blocks for a backup set.
 * 
 */
public class CreateTestBlock extends ObmCallInterface {

	public static final String ACB_CREATEBLOCK_THREAD_PREFIX = "ACB_CREATEBLOCK_";
	
	/**
	 * Fetches the profile, then runs the runner to the end. On Windows it runs inline on the
	 * renamed current thread; elsewhere it runs on a new thread that is joined, so the finish
	 * message prints only after the run is over.
	 */
	private final static void runBlockThread(AppConfig cfg, String sBackupSet, String destinationPath) throws IOException, InterruptedException, BlockException, LoginFailedException {
		Thread th = null;
		
		fetchProfileWithRetry(cfg);
		BackupSetRunner control = new BackupSetRunner(cfg, sBackupSet, new File(destinationPath));
		if (control == null) {
			return;
		}
		    
		// The name is the prefix followed by the current epoch milliseconds.
		String sName = ACB_CREATEBLOCK_THREAD_PREFIX + Long.toString(System.currentTimeMillis()) ;
		
		if (SystemInfo.isWindows) {
			Thread.currentThread().setName(sName) ;
			control.run() ;
		}
		else {
			th = new Thread(control, sName);
			
			th.start();
			
			th.join() ;
		}
		
		System.out.println("[" + BackupSetRunner.getCurrentId() + "] Create Block Finished");
	}
	
	private final static void createBlockFromDialog(AppConfig cfg) {
		try {
			Thread       th = null;
			
			BackupSetEvent event = new BackupSetEvent();
			event.addListener(new BackupSetAdapter()); 
			
			fetchProfileWithRetry(cfg);
			
			if (SystemInfo.isWindows) {
				// If the Windows look and feel cannot be set, the failure is ignored and the
				// default look and feel stays.
				try {
					UIManager.setLookAndFeel(new WindowsLookAndFeel());
				}
				catch (Exception dropDeadException) {
					
				}
			}
				
			JSelectBsetToBlockDialog dialog = new JSelectBsetToBlockDialog(cfg);
			
			dialog.setVisible(true);
				
			Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
			
			// A null command ends the method without running anything.
			BackupSetRunner control = dialog.getCommand();
			if (control == null) {
				return;
			}
				
			String sName = ACB_CREATEBLOCK_THREAD_PREFIX + Long.toString(System.currentTimeMillis()) ;
			
			if (SystemInfo.isWindows) {
				Thread.currentThread().setName(sName) ;
				control.run() ;
			}
			else {
				th = new Thread(control, sName);
				
				th.start();
				
				th.join() ;
			}
			
			System.out.println("[" + BackupSetRunner.getCurrentId() + "] Create Block Finished");
		}
		catch (Throwable thrown) {
			// rethrow lets checked throwables leave this method without being declared; main's
			// catch then prints them and exits with -1.
			throw rethrow(thrown);
		}
	}
		
	
	/**
	 * Entry point. Arguments: OBM_HOME, BACKUP-SET, TO-DIR and optional SETTING_HOME;
	 * with OBM_HOME only, the backup set is chosen in a dialog.
	 */
	public static final void main(String args[]) {
		try {
			String sHome = args[0];
			File fHome = new File(sHome);
			if ((! fHome.exists()) || (! fHome.isDirectory())) {
				String sMessage = "[CreateTestBlock.main] OBM_HOME '" + fHome.getAbsolutePath() + "' does not exist.";
				throw new Exception(sMessage);
			}
			
			// With exactly one argument, the setting home comes from resolveProfilePath and the
			// dialog path runs. System.exit stops control from reaching the checks below.
			if (args.length < 2) {
				String sSettingHome = (args.length > 1) ? args[1] : resolveProfilePath(sHome) ; 
				
				AppConfig cfg = new AppConfig(sHome, sSettingHome);
				
				createBlockFromDialog(cfg);
				
				System.exit(0);
			}
			
			// Exactly two arguments print the usage and exit with -1; three or four arguments run
			// the named backup set.
			if (args.length < 3) {
				System.err.println("Usage: java CreateTestBlock [OBM_HOME] [BACKUP-SET] [TO-DIR] [SETTING_HOME]") ;
				System.exit(-1);
			}
			
			String sBackupSet = args[1];
			String sPath = args[2];
			
			String sSettingHome = (args.length > 3) ? args[3] : resolveProfilePath(sHome); 
			File fHomeHome = new File(sSettingHome);
			// The setting home must exist and be a directory, whether it was given or resolved.
			if ((! fHomeHome.exists()) || (! fHomeHome.isDirectory())) {
				String sMessage = "[CreateTestBlock.main] SETTING_HOME '" + fHomeHome.getAbsolutePath() + "' does not exist.";
				throw new Exception(sMessage);
			}
			
			AppConfig cfg = new AppConfig(sHome, sSettingHome);
			
			runBlockThread(cfg, sBackupSet, sPath);
			
			System.exit(0);
		} 
		catch (Throwable thrown) {
			thrown.printStackTrace(System.err);
			System.exit(-1);
		} 
	}

	/**
	 * Rethrows the given throwable unchanged, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at run time, so the original throwable is thrown unchanged. The
		// declared return type only lets callers write throw rethrow(...).
		throw (T) thrown;
	}
}
