/*
 * Runs one backup set from start to finish: the constructors look up the set, start a job logger
 * and build the RequestGenerator, and run() drives runBackup and always ends with cleanup.
 * runBackup exits early if a fresh "running" lock file exists, runs pre-commands, can create a
 * Windows shadow copy, then builds the remote tree on a background thread while reading local
 * files on the calling thread. FileChangeDetector compares the two trees, and the dispatch step
 * pushes the work through a bounded queue to a dispatcher thread. Post-commands, end-of-backup
 * logging and tree disposal sit in finally blocks. Static accessors let helper objects such as the
 * watcher threads read and set runner state like the cancelled flag.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WindowsUtil;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

public class BackupSetRunner extends BackupTask
{
	private final static boolean isWindowsNt = SystemInfo.isWindowsNtOrLater;

	private String volumeTable[][] = new String[][]
	{
		null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
		null, null, null, null, null, null, null, null, null, null, null
	};

	/**
	 * Both threads are created with the runner but started only inside runBackup, and a Thread can
	 * be started once, so a second run() on the same instance throws IllegalThreadStateException
	 * when it reaches start().
	 */
	private Thread ipcThread = new InterruptWatcher(this, "[Thread][ipcThread]");
	private Thread shadowCopyThread = new ShadowCopyMonitor2(this, "[Thread][ShadowCopy]");
	/**
	 * Registered on the event in the constructor and removed again in cleanup.
	 */
	private EventListener logListener = new BackupSetLogListener(this);

	private final static boolean useShadowCopy = SystemInfo.isWindows && !SystemInfo.isWindows9x;

	protected static boolean isMac102OrLater = SystemInfo.isNewMacOs;

	private LanguageBundle messages5 = AppConfig.getResources();

	/**
	 * Tested before each tree, engine and dispatch step and in the shadow-copy wait loop; other
	 * classes change it through setCancelled.
	 */
	private boolean cancelled = false;
	private boolean completed = false;

	private PausableWaiter stopSleeper = new PausableWaiter();
	private PausableWaiter finishSleeper = new PausableWaiter();

	/**
	 * Shared by the RequestGenerator built in the constructor and the BackupSetDispatcher started
	 * in dispatchEvents; it holds at most two entries.
	 */
	private BlockQueue dispatchQueue = new BoundedBlockQueue(2);

	private RequestGenerator dispatcher;

	private BackupSet backupSet;
	private BackupSetEvent event2;
	private SequenceCounter sessionInfo;

	private String runId;

	private RemoteTreeNode remoteTree;
	private FileEntryRef localTree;

	private BackupJobLogger logger;
	private Thread treeBuilderThread;
	private FileChangeDetector restoreEngine;


	private AppConfig context;

	private ShadowCopy shadowCopy;

	/**
	 * Relative to dataDir; runBackup hides this name with a local File of the same name.
	 */
	private final static String backupSetDir = ("ipc" + File.separator + "BackupSet");

	/**
	 * Taken from the set's isIncremental() and the profile's isAutoReconnect(); with an
	 * XP-or-later check these two decide whether runBackup warns or builds a shadow copy.
	 */
	private boolean snapshotEnabled;
	private boolean isPaid;
	private File dataDir;
	/**
	 * Only the exact value "Debug" turns on debug mode in FileChangeDetector.
	 */
	private String mode;
	private File blockDir;

	// shadow-copy timers, made when a snapshot event first needs them
	private Timer snapshotTimer;
	private Timer retryTimer;
	private boolean retrying = false;

	/**
	 * Static, so it holds the run id of the most recently constructed runner in the JVM.
	 */
	private static String currentId;

	public BackupSetRunner(AppConfig context, String backupSetName, BackupSetEvent event, String obcClientInfo)
	{
		// An empty mode leaves debug mode off.
		this(context, backupSetName, event, obcClientInfo, "");
	}

	public BackupSetRunner(AppConfig context, String backupSetName, BackupSetEvent event, String obcClientInfo, String mode)
	{
		super(event);

		this.context = context;
		// The set is looked up by name here and again two lines down; the second result is
		// dereferenced directly.
		backupSet = context.getActiveProfile().findItemByName(backupSetName);
		dataDir = context.getConfigHome();
		event2 = event;
		sessionInfo = new SequenceCounter();
		event.addListener(logListener);

		snapshotEnabled = context.getActiveProfile().findItemByName(backupSetName).isIncremental();
		isPaid = context.getActiveProfile().isAutoReconnect();

		// initRunner must run first so runId is set when passed on; restoreEngine is still null
		// here, and dispatchEvents supplies the real one through setRequestSource.
		initRunner();
		dispatcher = new RequestGenerator(restoreEngine, event2, backupSet, runId, dispatchQueue, sessionInfo, context, obcClientInfo);
		this.mode = mode;
	}

	/** Builds the set's upload blocks into blockDir (blockDir/block/N.dat) instead of sending them. */
	public BackupSetRunner(AppConfig context, String backupSetName, File blockDir)
	{
		this(context, backupSetName, new BackupSetEvent(), "", "");
		this.blockDir = blockDir;
		// Unlike the other constructors, this one also attaches a SnapshotEventHandler to its own
		// fresh event.
		event2.addListener(new SnapshotEventHandler(this));
	}

	/**
	 * Any exception from the backup is printed and fired as an error event rather than thrown;
	 * cleanup runs in every case.
	 */
	public final void run()
	{
		try
		{
			runBackup();
		}
		catch (Exception e)
		{
			e.printStackTrace();

			event2.fireLogErrorEvent(e);
		}
		finally
		{
			cleanup();
		}
	}

	private final void runBackup() throws IOException, InterruptedException
	{
		shadowCopy = new ShadowCopy(event2);

		if (SystemInfo.isWindows && !SystemInfo.isWindows9x)
			enableBackupPrivilege2(backupSet);

		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

		String str2 = SystemInfo.osDescription + " (" + SystemInfo.localHostName + ")";
		String obcStart = messages5.formatString2("BS_START", str2, AppConstants.VERSION);
		event2.fireLogInfoEvent(obcStart);

		event2.fireLogBackupEvent(obcStart,"", -1);


		event2.fireLogServerInfoEvent(obcStart);

		event2.fireStartBackupEvent("");

		File backupSetHome = new File(dataDir, backupSetDir);
		File backupSetDir = new File(backupSetHome, backupSet.getFolderName());

		// The lock counts only if modified within the last 300000 ms: one written 4 minutes ago
		// ends the run, one 6 minutes old is ignored. The early return still passes through the
		// outer finally, so the end-of-backup logging happens.
		File reentrantLock = new File(backupSetDir, "running");
		try
		{
			if (reentrantLock.exists() && reentrantLock.lastModified() > System.currentTimeMillis() - (1000 * 60 * 5) )
			{
				PausableWaiter sleeper = new PausableWaiter();
				sleeper.sleepUnlessPaused(1000);
				event2.fireInterruptedByRunning("BS_STILL_RUNNING");
				return;
			}
			// Started only after the lock check, so a refused run never starts it.
			ipcThread.start();

			// Post-commands run in the inner finally, so they follow any failure after this point
			// but not a failure inside the pre-commands.
			runPreCommands(backupSet.getDestinations());

			try
			{
				boolean isXPOrLater = SystemInfo.isWindowsXpOrLater;

				if(snapshotEnabled && !isPaid && isXPOrLater)
					event2.fireLogWarnEvent(messages5.getString("SC_PAID_TO_ENABLE"));

				// A shadow copy is made only when all of these hold, the native library is loaded,
				// the set has sources and filterVolumes finds at least one volume.
				if(snapshotEnabled && isPaid && isXPOrLater)
				{
					File shadowCopyDir = new File(context.getBaseDir(), "ipc" + File.separator + "ShadowCopy");

					File reentrantLock2 = new File(shadowCopyDir, "running");

					if(ShadowCopy.dllLoaded)
					{
						Collection includes = backupSet.getSourcePaths();
						if( includes.size() != 0 )
						{
							ArrayList obcVolumes = filterVolumes(includes);

							if(obcVolumes.size() != 0)
							{
								// While another shadow copy's lock is fresh, logs two warnings and
								// waits 60 s per pass; cancelling returns through the finally
								// blocks.
								while (true)
								{
									if (cancelled)
										return;

									if (reentrantLock2.exists() && reentrantLock2.lastModified() > System.currentTimeMillis() - (1000 * 60 * 5))
									{
										event2.fireLogWarnEvent(messages5.getString("VSS_E_SNAPSHOT_SET_IN_PROGRESS"));
										event2.fireLogWarnEvent(messages5.getString("SC_WAITING"));
										PausableWaiter sleeper = new PausableWaiter();
										sleeper.sleepUnlessPaused(60000);
									}
									else
										break;
								}

								shadowCopyThread.start();

								event2.fireStartSnapShotEvent("");

								FileEntry2.resetPrefixes();
								shadowCopy.getVolumeShadowName(obcVolumes, DebugLog.enabled);
							}
						}
					}
				}


				// The remote tree fills on its own thread while local files are read here; the
				// join below ensures both are ready before comparison.
				buildRemoteTree();

				buildLocalTree();

				if (treeBuilderThread != null)
					treeBuilderThread.join();

				boolean debugMode = false;
				if ("Debug".equals(mode))
					debugMode = true;

				// Built only after both trees exist; the finally below closes it even when
				// comparison or dispatch throws.
				restoreEngine = new FileChangeDetector(backupSet, event2, debugMode);

				restoreEngine.flush();
				try
				{
					runEngine();

					dispatchEvents();
				}
				finally
				{
					restoreEngine.closeAll();
				}
			}
			finally
			{
				runPostCommands(backupSet.getMirrors());
			}

			// Reached only when the steps above end normally; the lock and cancel-wait returns
			// leave completed false.
			completed = true;
		}
		finally
		{
			// Runs on every exit: permissions, tree release, marking a created snapshot finished,
			// server end log and local end log, in that order.
			chmodRecursive(backupSetHome.getAbsolutePath());

			if (localTree != null)
				localTree.dispose();

			if (remoteTree != null)
				remoteTree.closeStore();

			if(shadowCopy.IsSnapShotCreated())
				shadowCopy.SetBackupfinish(true);


			logEndBackup();

			finishLog(messages5.getString(dispatcher.getStopStatus()));
		}
	}

	/**
	 * The store is created, wrapped in a ROOT node and opened before RemoteDownloadTask is handed
	 * this runner on its own thread.
	 */
	private final void buildRemoteTree() throws IOException
	{
		if( cancelled )
			return;

		RecordFile remoteStore = RemoteTreeNode.createStore(backupSet.getBackupSetDir());

		remoteTree  = new RemoteTreeNode(remoteStore, "ROOT");

		remoteStore.open();

		RemoteDownloadTask remoteTask = new RemoteDownloadTask(this);

		treeBuilderThread = new Thread(remoteTask, "Remote Tree Builder");

		treeBuilderThread.start();
	}

	/**
	 * readLocalFiles returns the tree to keep, which replaces the one initialized here.
	 */
	private final void buildLocalTree() throws IOException
	{
		if( cancelled )
			return;

		RecordFile localStore = FileEntryRef.openStore(backupSet.getBackupSetDir());

		localTree = new FileEntryRef(localStore);

		if (SystemInfo.isSystemUser())
		{
			localTree.setMailInfo(backupSet.getMailFrom(), backupSet.getMailTo(), backupSet.getMailSubject());
		}


		localTree.initialize();

		event2.fireLogInfoEvent(messages5.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages5.getString("BS_START_READ_LOCAL_FILES")));

		event2.fireLogBackupEvent(messages5.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages5.getString("BS_START_READ_LOCAL_FILES")),"",-1);


		localTree = localTree.readLocalFiles(backupSet, shadowCopy, event2);

		event2.fireLogInfoEvent(messages5.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", messages5.getString("BS_FINISH_READ_LOCAL_FILES"), messages5.getString("BS_COMPLETE")));

		event2.fireLogBackupEvent(messages5.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", messages5.getString("BS_FINISH_READ_LOCAL_FILES"), messages5.getString("BS_COMPLETE")),"",-1);


	}


	/**
	 * Any failure in collectChanges is rethrown as an IOException carrying the original cause. The
	 * trees are closed here only on success; otherwise runBackup's finally releases them.
	 */
	private final void runEngine() throws IOException
	{
		if( cancelled )
			return;

		try
		{
			restoreEngine.collectChanges(remoteTree, localTree);
		}
		catch (Exception e2)
		{
			e2.printStackTrace();
			IOException ioe = new IOException(e2.getMessage());
			ioe.initCause(e2);
			throw ioe;
		}

		localTree.close();
		remoteTree.release();

		System.gc();
		System.gc();
		System.gc();
		System.runFinalization();
	}

	/**
	 * Starts the dispatcher thread, waits 500 ms, then runs the generator on the calling thread
	 * and joins the dispatcher before returning.
	 */
	private final void dispatchEvents() throws InterruptedException
	{
		if( cancelled )
			return;

		BackupSetDispatcher dispatcherTask = new BackupSetDispatcher(event2, dispatchQueue, blockDir);
		Thread dispatchThread = new Thread(dispatcherTask, "[Thread][BackupSet Dispatcher][" + backupSet.getName() + "]");

		dispatchThread.start();

		Thread.sleep(500);

		dispatcher.setRequestSource(restoreEngine);
		dispatcher.run();

		dispatchThread.join();
	}

	/**
	 * The timestamp run id is shared with the logger and the end-of-backup request; cleanup stops
	 * the logger started here.
	 */
	private final void initRunner()
	{
		runId = currentDateTimeStamp();
		currentId = runId;

		logger = new BackupJobLogger(backupSet.getFolderName(), runId, context);
		logger.startLogger();
	}

	/**
	 * logPrefix is "[info]" unless finishLog set "[warn]" or "[erro]".
	 */
	private final void cleanup()
	{
		if( logger != null )
			logger.stop();

		event2.fireCompletedEvent(logPrefix);
		event2.removeListener(logListener);
	}

	private String logPrefix = "[info]";
	/**
	 * Sends the end record with the next sequence value; failures become an error event and are
	 * not rethrown, so finishLog still runs.
	 */
	private final void logEndBackup()
	{
		Profile profile = context.getActiveProfile();
		String acbUserName = profile.getName();
		String serverAddress = profile.getDirectory();
		String stopStatus = dispatcher.getStopStatus();
		String folderName = backupSet.getFolderName();

		BackupEndLogRequest end = null;

		try
		{
			end = new BackupEndLogRequest(acbUserName, serverAddress, folderName, runId, sessionInfo.nextValue(), stopStatus, context);

			end.send(event2);
			backupSet.setBytesTransferred(System.currentTimeMillis());

			ensureOutputFile(context);
		}
		catch (Exception e3)
		{
			String failMessage = "[BackupSetCmd.doEndBackup]: Error logging end to server. Exception = '" + e3.getMessage() + "'";
			event2.fireLogErrorEvent(e3);
		}
	}

	/**
	 * Each source is matched to the first logical drive whose UNC path is a prefix of it or has it
	 * as a prefix; the map keeps one entry per drive, so two sources on one drive yield one
	 * volume. Kept volumes are cut to their first two characters, and their order follows HashMap
	 * iteration.
	 */
	public final ArrayList filterVolumes(Collection sources)
	{
		ArrayList volumes = new ArrayList();
		HashMap map = new HashMap();
		Iterator iterator = sources.iterator();
		String[] drives = WindowsDrives.getLogicalDrives();
		String unicPath;
		while( iterator.hasNext() )
		{
			String root2 = (String) iterator.next();
			for (int i = 0; i < drives.length; i++)
			{
				unicPath = WindowsDrives.getUncPath(drives[i]);
				if( root2.startsWith(unicPath) || unicPath.startsWith(root2) )
				{
					map.put(unicPath, "");
					break;
				}
			}
		}

		Iterator iterator2 = map.entrySet().iterator();
		String volume;
		String drive;

		while( iterator2.hasNext() )
		{
			Map.Entry entry = (Map.Entry) iterator2.next();
			volume = (String) entry.getKey();
			// keep only volumes whose drive type code is 3
			if (WindowsDrives.getDriveType(volume) == 3)
			{
				drive = volume.substring(0,2);
				volumes.add(drive);
			}
			else
			{
				String message = messages5.formatString1("SC_VOL_ERROR", volume);
				event2.fireLogInfoEvent(message);

			}
		}

		return volumes;
	}

	/**
	 * Only on Linux or Mac; waits for chmod to exit but does not check its exit code.
	 */
	public final void chmodRecursive(String strFilePath) throws IOException, InterruptedException
	{
		if (SystemInfo.isLinux || SystemInfo.isMac)
		{
			String[] cmds = new String[] {"/bin/chmod", "-R", "755", strFilePath};
			Runtime.getRuntime().exec(cmds).waitFor();
		}
	}

	/**
	 * Compares the translated stop message with two known texts: plain success logs info and keeps
	 * the prefix, success with errors logs an error, and any other text logs a warning.
	 */
	private final void finishLog(String logMsg)
	{
		if (messages5.getString("BS_STOP_SUCCESS_WITH_ERROR").equals(logMsg))
		{
			logPrefix = "[erro]";
			logger.logError(logMsg);
		}
		else if (messages5.getString("BS_STOP_SUCCESS").equals(logMsg))
		{
			logger.logInfo(logMsg);
		}
		else
		{
			logPrefix = "[warn]";
			logger.logWarn(logMsg);
		}

		event2.fireLogBackupEvent(logMsg,"",100);
	}

	public static WindowsUtil windowsUtil = null;
	protected static LinuxUtil  linuxUtil = null;

	/**
	 * Each helper is created only on its matching platform; the other stays null.
	 */
	static
	{
		if (SystemInfo.isWindowsNtOrLater)
			windowsUtil = new WindowsUtil();

		if (SystemInfo.isLinux)
			linuxUtil = new LinuxUtil();
	}

	/**
	 * Static accessors give other classes access to the runner's private state.
	 */
	static final BackupSet getBackupSet(BackupSetRunner runner)
	{
		return runner.backupSet;
	}

	static final BackupSetEvent getEvent(BackupSetRunner runner)
	{
		return runner.event2;
	}

	static final boolean isCancelled(BackupSetRunner runner)
	{
		return runner.cancelled;
	}

	static final PausableWaiter getStopSleeper(BackupSetRunner runner)
	{
		return runner.stopSleeper;
	}

	static final boolean isCompleted(BackupSetRunner runner)
	{
		return runner.completed;
	}

	static final AppConfig getContext(BackupSetRunner runner)
	{
		return runner.context;
	}

	static final BackupJobLogger getLogger(BackupSetRunner runner)
	{
		return runner.logger;
	}

	static final RequestGenerator getDispatcher(BackupSetRunner runner)
	{
		return runner.dispatcher;
	}

	static final String getRunId(BackupSetRunner runner)
	{
		return runner.runId;
	}

	static final PausableWaiter getFinishSleeper(BackupSetRunner runner)
	{
		return runner.finishSleeper;
	}

	static final LanguageBundle getMessages(BackupSetRunner runner)
	{
		return runner.messages5;
	}

	/**
	 * Returns the value passed in, not the previous state.
	 */
	static final boolean setCancelled(BackupSetRunner runner, boolean cancelled)
	{
		runner.cancelled = cancelled;
		return cancelled;
	}

	static final ShadowCopy getShadowCopy(BackupSetRunner runner)
	{
		return runner.shadowCopy;
	}

	static final SequenceCounter getSessionInfo(BackupSetRunner runner)
	{
		return runner.sessionInfo;
	}

	static final RemoteTreeNode getRemoteTree(BackupSetRunner runner)
	{
		return runner.remoteTree;
	}

	static final FileEntryRef getLocalTree(BackupSetRunner runner)
	{
		return runner.localTree;
	}

	static final FileEntryRef setLocalTree(BackupSetRunner runner, FileEntryRef localTree)
	{
		return runner.localTree = localTree;
	}

	/**
	 * Static synchronized, so the class lock makes lazy creation happen once across threads; true
	 * makes it a daemon timer that does not keep the JVM alive.
	 */
	static final synchronized Timer getSnapshotTimer(BackupSetRunner runner)
	{
		if (runner.snapshotTimer == null)
			runner.snapshotTimer = new Timer(true);
		return runner.snapshotTimer;
	}

	static final synchronized Timer getRetryTimer(BackupSetRunner runner)
	{
		if (runner.retryTimer == null)
			runner.retryTimer = new Timer(true);
		return runner.retryTimer;
	}

	static final boolean setRetrying(BackupSetRunner runner, boolean retrying)
	{
		return runner.retrying = retrying;
	}

	public static final String getCurrentId()
	{
		return currentId;
	}


}
