package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.IOException;
import java.util.EventListener;

/**
 * Seed load: the first backup of a backup set, written by LocalBackupTask to a local
 * folder or disk instead of the backup server.
 */
public class SeedLoadTask extends BackupTask
{
	private EventListener logListener = new BackupLogListener(this);

	private LanguageBundle messages = AppConfig.getResources();

	private AppConfig context;
	private BackupSet backupSet;
	private BackupSetEvent event;
	private String outputDir;
	private String runId;

	private BackupJobLogger logger;
	private ShadowCopy shadowCopy;

	private boolean stopped = false;
	private String stopStatus = "BS_STOP_SUCCESS";

	public SeedLoadTask(AppConfig context, String backupSetName, String outputDir, BackupSetEvent event)
	{
		super(event);

		this.context = context;
		this.outputDir = outputDir;
		this.event = event;
		backupSet = context.getActiveProfile().findItemByName(backupSetName);
		event.addListener(logListener);

		runId = currentDateTimeStamp();
		logger = new BackupJobLogger(backupSet.getFolderName(), runId, context);
		logger.startLogger();
	}

	public final void run()
	{
		try
		{
			runSeedLoad();
		}
		catch (Exception e)
		{
			e.printStackTrace();

			event.fireLogErrorEvent(e);
		}
		finally
		{
			finishLog(messages.getString(stopStatus));

			logger.stop();
			event.fireCompletedEvent("");
			event.removeListener(logListener);
		}
	}

	private final void runSeedLoad() throws IOException
	{
		shadowCopy = new ShadowCopy(event);

		if (SystemInfo.isWindows && !SystemInfo.isWindows9x)
			enableBackupPrivilege2(backupSet);

		String str2 = SystemInfo.osDescription + " (" + SystemInfo.localHostName + ")";
		event.fireLogInfoEvent(messages.formatString2("BS_START", str2, AppConstants.VERSION));

		event.fireStartBackupEvent("");

		runPreCommands(backupSet.getDestinations());

		FileEntryRef localTree = null;
		try
		{
			if (stopped)
				return;

			localTree = new FileEntryRef(FileEntryRef.openStore(backupSet.getBackupSetDir()));
			localTree.initialize();

			event.fireLogInfoEvent(messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_START_READ_LOCAL_FILES")));

			localTree = localTree.readLocalFiles(backupSet, shadowCopy, event);

			event.fireLogInfoEvent(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", messages.getString("BS_FINISH_READ_LOCAL_FILES"), messages.getString("BS_COMPLETE")));

			if (stopped)
				return;

			// every file goes to the output folder under this run's job
			new LocalBackupTask(localTree, backupSet, runId, outputDir, event).run();
		}
		finally
		{
			if (localTree != null)
				localTree.dispose();

			runPostCommands(backupSet.getMirrors());
		}
	}

	private final void finishLog(String logMsg)
	{
		if (messages.getString("BS_STOP_SUCCESS_WITH_ERROR").equals(logMsg))
			logger.logError(logMsg);
		else if (messages.getString("BS_STOP_SUCCESS").equals(logMsg))
			logger.logInfo(logMsg);
		else
			logger.logWarn(logMsg);
	}

	static final BackupJobLogger getLogger(SeedLoadTask task)
	{
		return task.logger;
	}

	static final String setStopStatus(SeedLoadTask task, String status)
	{
		return task.stopStatus = status;
	}

	static final LanguageBundle getMessages(SeedLoadTask task)
	{
		return task.messages;
	}

	static final boolean setStopped(SeedLoadTask task, boolean stopped)
	{
		return task.stopped = stopped;
	}

	static final BackupSetEvent getEventDispatcher(SeedLoadTask task)
	{
		return task.event;
	}

	static final ShadowCopy getSnapshotManager(SeedLoadTask task)
	{
		return task.shadowCopy;
	}
}
