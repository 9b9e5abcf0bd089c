/*
 * Restores one backup file from the command line. execute splits the source path into folder and
 * name, builds a restore catalog for the requested session through DecryptSetLocation and
 * RestoreCatalog, and hands each directory node to restoreFile. Progress and most errors are
 * reported through the DecryptEventDispatcher. Once buildTree has returned, the handler is
 * committed however the restore ends. Before a file is replaced, shouldProcessFile applies the
 * overwrite mode, prompting on the console when needed and keeping "to all" answers in the same
 * field for later files.
 */
package unnamed;

import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WindowsUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FileRestoreJob extends FileRestoreTask
{
	protected static boolean macOsNewer = SystemInfo.isNewMacOs;

	private static WindowsUtil windowsUtil2 = null;

	private static LinuxUtil linuxUtil2 = null;

	private static MacUtil macUtil2 = null;

	private static final LanguageBundle resources = AppConfig.getResources();

	private final String userInterruptedMsg = resources.getString("USER_INTERRUPTED");

	private final String decryptFullFileMsg = resources.getString("DECRYPT_FULL_FILE");

	private final String decryptDeltaFileMsg = resources.getString("DECRYPT_DELTA_FILE");

	private final String mergeDecryptFileMsg = resources.getString("MERGE_DECRYPT_FILE");

	private final String noFileFoundCmd = resources.getString("NO_FILE_FOUND_CMD");

	private final String decryptMgrStartMsg = resources.getString("DECRYPT_MGR_START_MSG");

	private final String decryptCmdDownloadingMsg = resources.getString("DECRYPT_CMD_DOWNLOADING_FILELIST_MSG");

	private final String decryptMgrEndMsg = resources.getString("DECRYPT_MGR_END_MSG");

	private File sourceFile;

	private int overwriteMode;

	private String sessionTag;

	private String configDir;

	private static final boolean isWindowsOs;

	private static final boolean isUnixOs;

	/**
	 * Each helper is created only on its matching platform, so on any other system it stays null.
	 */
	static
	{
		if (SystemInfo.isWindowsNtOrLater)
		{
			windowsUtil2 = new WindowsUtil();
		}
		if (SystemInfo.isLinux)
		{
			linuxUtil2 = new LinuxUtil();
		}
		if (macOsNewer)
		{
			macUtil2 = new MacUtil();
		}
		isWindowsOs = System.getProperty("os.name").startsWith("Windows");
		isUnixOs = SystemInfo.isUnix;
	}

	public FileRestoreJob(File sourceFile, File destDir, String encryptkey, int overwriteMode, DecryptEventDispatcher progressReporter, String sessionTag, String configDir)
	{
		// The parent gets the absolute path, while the File itself is kept for the existence check
		// and path split in execute.
		super(sourceFile.getAbsolutePath(), destDir, encryptkey, progressReporter);
		this.sourceFile = sourceFile;
		this.overwriteMode = overwriteMode;
		this.sessionTag = sessionTag;
		this.configDir = configDir;
	}

	public final void execute() throws IOException, ParserConfigurationException, SAXException, BackupException2
	{
		grantRestorePrivilege();

		if (!sourceFile.exists())
		{
			progressReporter.fireShowStatus("Source File not found!");
			return;
		}

		progressReporter.fireStartDecrypt(this.decryptMgrStartMsg);

		AppConfig appConfig = new AppConfig(this.configDir);

		String Source = sourceFile.getAbsolutePath();
		// Splitting at the last separator gives folder and name, for example /data/set/a.bak
		// yields /data/set and a.bak.
		String path = Source.substring(0, Source.lastIndexOf(File.separator));
		String filename = Source.substring(Source.lastIndexOf(File.separator) + 1, Source.length());

		DecryptSetLocation set = new DecryptSetLocation(appConfig, path);

		set.setLocation(filename);
		if (this.sessionTag.length() == "yyyy-MM-dd-HH-mm".length()) // a minute: the newest job at or before its last second
		{
			this.sessionTag = this.sessionTag + "-59";
		}
		set.setBaseDir(this.sessionTag);

		String tag = "yyyy-MM-dd-HH-mm-ss" + sessionTag + " ";

		set.getIncludedPaths().add(tag);
		RestoreCatalog restoreCatalog = new RestoreCatalog(appConfig, set, this.progressReporter);

		progressReporter.fireShowStatus(this.decryptCmdDownloadingMsg);

		DownloadSetHandler downloadSetHandler;
		downloadSetHandler = restoreCatalog.buildTree(progressReporter);

		// Only failures from processFiles are turned into a status message. The finally block
		// commits the handler whether files were missing, restored or failed.
		try
		{
			if (downloadSetHandler.getChildCount() == 0)
			{
				progressReporter.fireShowStatus(this.noFileFoundCmd);
				progressReporter.fireStopDecrypt(this.decryptMgrEndMsg);
			}
			else
			{
				try
				{
					processFiles(downloadSetHandler);
				}
				catch (Exception exception2)
				{
					progressReporter.fireShowStatus(exception2.getMessage());
				}

				progressReporter.fireStopDecrypt(this.decryptMgrEndMsg);
			}
		}
		finally
		{
			downloadSetHandler.commit();
		}
	}

	/**
	 * Directory nodes are restored in iteration order, and the first exception ends the loop and
	 * propagates to execute.
	 */
	public final void processFiles(DownloadSetHandler paramRSSet) throws IOException, ConfigException
	{
		try
		{
			for (Iterator localIterator = paramRSSet.iterateDirectories(); localIterator.hasNext();)
			{
				FileSetSnapshot localRSNode = (FileSetSnapshot) localIterator.next();

				restoreFile(localRSNode);
			}
		}
		catch (Exception localException)
		{
			throw localException;
		}
	}

	protected final void grantRestorePrivilege()
	{
		if (SystemInfo.isWindowsNtOrLater) // grant restore privilege first
		{
			new WindowsUtil().enableRestorePrivilege(); // grant restore privilege
		}
	}

	protected final boolean shouldProcessFile(File targetFile) throws IOException
	{
		if (targetFile.isDirectory())
		{
			return true;
		}

		// Modes 2 and 4 are the remembered yes-to-all and no-to-all answers, while mode 1, mode 3
		// or any other value prompts again for each file.
		if (this.overwriteMode == 4) // Never overwrite local existing file.
		{
			String logMsg = FileRestoreJob.resources.formatString1("ONLINE_RESTORE_CMD_SKIP_MSG", targetFile.getAbsolutePath());

			progressReporter.fireShowStatus(logMsg);
			return false;
		}

		if (this.overwriteMode == 2)
		{
			return true;
		}

		final BufferedReader input = new BufferedReader(new InputStreamReader(System.in));

		System.out.print("Found a file with the same filename \n" + targetFile.getAbsolutePath() + "\nDo you want to overwrite this file with the backup file?" + "\n" + " 1.YES    " + "2.YES TO ALL    " + "3.NO    " + "4.NO TO ALL   >>");

		// The answer replaces the mode, so choosing 2 or 4 decides every later file without a
		// prompt. Input that is not a number makes parseInt throw NumberFormatException.
		this.overwriteMode = Integer.parseInt(input.readLine());

		if (this.overwriteMode == 3 || this.overwriteMode == 4)
		{
			String logMsg = FileRestoreJob.resources.formatString1("ONLINE_RESTORE_CMD_SKIP_MSG", targetFile.getAbsolutePath());

			progressReporter.fireShowStatus(logMsg);
			return false;
		}
		else if (this.overwriteMode == 1)
		{
			return true;
		}
		else if (this.overwriteMode != 1 && this.overwriteMode != 2 && this.overwriteMode != 3 && this.overwriteMode != 4)
		{
			System.out.println("Input error!!!!!");
			return false;
		}
		else
		{
			return true;
		}
	}

	public final String getUserChoice()
	{
		PromptReader promptReader = new ConsoleLineReader(FileRestoreJob.resources.getString("INPUT_ENCRYPT_KEY"));
		String result = "";
		// A failed read and an empty answer both become skip.
		try
		{
			result = promptReader.readLine();
		}
		catch (Exception exception)
		{
			return "skip";
		}
		if (result.equals(""))
		{
			return "skip";
		}
		return result;
	}
}
