/*
 * Restores files from one backup set to a destination folder. It enables backup and restore
 * privileges on Windows NT or later, checks that the destination is writable, builds a selection
 * for the set and timestamp, and lists its backup jobs. It stops if the set's running marker
 * exists and the first listed value equals the selection's base dir. Otherwise it creates a
 * download handler from the listing, passes it to restoreFiles, then always runs runRestoreJob and
 * commits the handler. Failures are reported to the progress handler and not rethrown.
 */
package unnamed;

import com.ixdaria.afc.util.WindowsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class OnlineRestoreCmd extends RestoreWorker
{
	private final static LanguageBundle messages = AppConfig.getResources();
	private String backupSetId;
	private String filePath;
	private String destinationDir;
	private String restoreTimestamp;
	private int failureCount = 0;
	private String restoreKey;
	private DownloadSetHandler fileTask;
	private AppConfig context2;

	private final static String skipMessage = messages.getString("ONLINE_RESTORE_CMD_SKIP_MSG");
	private final static String startMessage = messages.getString("ONLINE_RESTORE_CMD_START_MSG");
	private final static String downloadingFileListMessage = messages.getString("ONLINE_RESTORE_CMD_DOWNLOADING_FILELIST_MSG");
	private final static String endMessage = messages.getString("ONLINE_RESTORE_CMD_END_MSG");
	protected final String noFileFoundMessage = messages.getString("NO_FILE_FOUND_CMD");
	private final static String backupSetPath = "ipc" + File.separator + "BackupSet";

	public OnlineRestoreCmd(AppConfig context, String serverName, String loginName, String loginPassword, String sessionKey, String backupSetId, String filePath, String destinationDir, EventBroadcaster2 progressHandler, int failureCount, String restoreTimestamp, String restoreKey, boolean debugMode)
	{
		super(context, serverName, loginName, loginPassword, sessionKey, filePath, new File(destinationDir), progressHandler, null, restoreKey, debugMode);
		context2 = context;
		this.backupSetId = backupSetId;
		this.filePath = filePath;
		this.restoreTimestamp = restoreTimestamp;

		this.destinationDir = destinationDir;
		this.failureCount = failureCount;
		this.restoreKey = restoreKey;
	}

	/**
	 * doRestore catches its own exceptions, so this catch only sees ones raised outside its try
	 * blocks.
	 */
	public final void startRestore()
	{
		try
		{
			doRestore();
		}
		catch (Exception e)
		{
			progressHandler.fireErrorStatus(e.getMessage());
		}
	}


    public final void doRestore()
	{
		enablePrivileges();

		progressHandler.fireStartRestore(startMessage);

		// An empty destinationDir skips the writability test.
		if (!"".equals(destinationDir) && !isDirWritable(destFolder) )
		{
			String message = messages.formatString1("UNWRITABLE_DIR", destFolder.getAbsolutePath());
			progressHandler.fireErrorStatus(message);
			return;

		}

		try
		{
			//Craft a dummy BackupSelection
			BackupSelection selection = new BackupSelection(context2);

			selection.setLocation(backupSetId);
			selection.setBaseDir(restoreTimestamp);
			selection.getIncludedPaths().add(filePath + "yyyy-MM-dd-HH-mm-ss" + restoreTimestamp + " ");

			BackupFileListing listing = new BackupFileListing(context2, selection);
			String listingPath =  listing.listBackupJobs().getItem(0).getValue();

            boolean isRunning = false;
			File backupsetDir = new File(context2.getConfigHome(), backupSetPath);
			File backupSet = new File(backupsetDir, backupSetId);
			File reentrantLock = new File(backupSet, "running");
			// Restore is refused only when both hold: the set's running marker exists and the
			// first listed job value equals the base dir set to restoreTimestamp.
			isRunning = reentrantLock.exists() && listingPath.equals(selection.getBaseDir());
			if (isRunning) 
			{
				String message = messages.formatString1("RESTORE_ERROR",context2.getActiveProfile().findItemByName(backupSetId).getName());
				progressHandler.fireProgress(message);
				return;
			}

			progressHandler.fireProgress(downloadingFileListMessage);


			// With a destination, filePath becomes the parent of the single included path when
			// there is exactly one and no exclusions (a null parent becomes ""), or else the only
			// root path when there is exactly one.
			if (!"".equals(destinationDir))
			{
				if (selection.getIncludedPaths().size() == 1 && selection.getExcludedPaths().size() == 0)
				{
					filePath = FileUtil.getParentPath((String)selection.getIncludedPaths().get(0));
					if (filePath == null)
						filePath = "";
				}
				else
				{
					ArrayList list = selection.getRootPaths();
					if (list.size() == 1)
						filePath = (String) list.get(0);
				}
			}

			fileTask = listing.createDownloadSetHandler(restoreKey, progressHandler);


			if (fileTask.isEmpty())
			{
				progressHandler.fireProgress(noFileFoundMessage);
				return;
			}

			// failureCount is reset only after restoreFiles succeeds; runRestoreJob and commit run
			// even if it throws, and the exception then reaches the outer catch as a progress
			// message.
			try
			{
				restoreFiles(fileTask);
				failureCount = 0;

				progressHandler.fireStopRestore("");
			}
			finally
			{
				runRestoreJob();
				fileTask.commit();
			}
		}
		catch (Exception e)
		{
			progressHandler.fireProgress(e.getMessage());
		}
	}



	/**
	 * Creates the directory if needed, writes one byte to Test.tmp and deletes it; any
	 * IOException, including one from close, means not writable.
	 */
	protected final boolean isDirWritable(File destinationDir)
	{
		File checkFile = new File(destinationDir, "Test.tmp");

		try
		{
			destinationDir.mkdirs();
			OutputStream outputStream = new FileOutputStream(checkFile);

			try
			{
				outputStream.write(1);
			}
			finally
			{
				outputStream.close();
				checkFile.delete();
			}
		}
		catch (IOException e)
		{
			return false;
		}

		return true;
	}


	protected final void enablePrivileges()
	{
		if (SystemInfo.isWindowsNtOrLater)
		{
			WindowsUtil windowsUtiltemp = new WindowsUtil();
			windowsUtiltemp.enableBackupPrivilege();
			windowsUtiltemp.enableRestorePrivilege();
		}
	}

	/**
	 * Prompts on the console for the encryption key; an empty answer or an exception while reading
	 * both give "skip".
	 */
	public final String getRestoreAction()
	{
		PromptReader reader = new ConsoleLineReader(messages.getString("INPUT_ENCRYPT_KEY"));
		String answer = "";
		{
			try
			{
				answer = reader.readLine();
			}
			catch (Exception e)
			{
				return "skip";
			}
			if (answer.equals(""))
			{
				return "skip";
			}
		}

		return answer;
	}

}
