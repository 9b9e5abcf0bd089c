/*
 * Turns one backup run's detected changes into queued server requests and reports progress while
 * doing so. The constructor registers a status listener and computes the set's digest; run then
 * calls execute, which handles new, updated, permission, moved and deleted entries in that order
 * and finishes by firing a no-more-request event. Each phase builds BackupRequest batches by
 * reflection, adds one packet per entry, and hands each batch to jobSink once its room (totalBytes
 * minus the batch size) or a per-phase entry cap is reached. New and updated files are streamed
 * into packets by writeBackupRecord, which shares currentBatch with its callers. Updated files
 * that qualify are sent as a delta computed against checksum data fetched from the server. The
 * counters completedBytes, processedWork and totalWork feed every progress event, and the
 * cancelled flag is checked throughout.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import javax.crypto.NoSuchPaddingException;
import com.ixdaria.afc.util.WindowsUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;

public class RequestGenerator implements Runnable
{
	protected static boolean isModernOs = SystemInfo.isNewMacOs;

	/**
	 * Instance initializers run after class initialization, so the static messages bundle declared
	 * further down is already loaded when these labels are read.
	 */
	final String hourLabel = messages.getString("HOUR");

	final String minuteLabel = messages.getString("MINUTE");

	final String secondLabel = messages.getString("SECOND");

	final String uploadedLabel = messages.getString("UPLOADED");

	/**
	 * Added to eventDispatcher in the constructor and removed in run's finally block, so it
	 * receives events for exactly one run.
	 */
	private LogListener2 listener = new BackupStatusListener(this);

	/**
	 * Attached to the EventBroadcaster built for each delta generation and detached in that
	 * generation's finally block.
	 */
	private BackupEventListener progressListener = new DeltaProgressListener(this);

	protected static LanguageBundle messages = AppConfig.getResources();

	protected BackupSet backupSet;

	/**
	 * serverUrl, clientId, storageKey and sessionId are, in that order, the four String arguments
	 * of every batch constructor invoked by reflection below.
	 */
	protected String serverUrl;

	protected String clientId;

	protected String storageKey;

	protected String sessionId;

	/**
	 * The backup set's chunk size, which serves as the capacity of each batch: the free room in a
	 * batch is always computed as totalBytes minus its current getSize().
	 */
	protected long totalBytes;

	protected BlockQueue jobSink;

	/**
	 * nextValue() is called exactly once for each batch constructed, so every batch gets its own
	 * int argument. Phases with nothing to process consume no value.
	 */
	protected SequenceCounter configProvider;

	/**
	 * Supplies the counts read in execute and one iterator per phase. It can be swapped through
	 * setRequestSource before run is called.
	 */
	protected FileChangeDetector requestSource;

	protected BackupSetEvent eventDispatcher;

	/**
	 * Checked at the start of each phase, before each entry and during each read loop. An early
	 * return inside a loop leaves the partly filled batch unqueued.
	 */
	protected boolean cancelled = false;

	public String stopStatus = "BS_STOP_SUCCESS";

	/**
	 * Shared by all phases, so the every-128th-entry System.gc call on SystemInfo.isJava13 counts
	 * entries across phase boundaries.
	 */
	protected int gcCounter = 0;

	/**
	 * Shared with writeBackupRecord, which may enqueue this batch and replace it when it fills up.
	 * Callers therefore test the field again, not a local copy, before queuing the final batch.
	 */
	protected BackupRequest currentBatch;

	protected AppConfig context;

	protected int processedCount = 0;

	/**
	 * totalWork starts as the total file bytes plus 100 units for each deleted, moved or
	 * permission entry. It is adjusted later when checksum files are added or a delta replaces a
	 * full upload.
	 */
	protected long totalWork = 0;

	/**
	 * completedBytes and processedWork are sent as the start and end of every LongRange progress
	 * event. Each non-file entry adds 100 to both, matching the 100 units per entry in
	 * overheadWork.
	 */
	protected long completedBytes = 0;

	protected long overheadWork = 0;

	protected long totalSize = 0;

	protected long processedWork = 0;

	protected long startTime = 0;

	protected EventBroadcaster deltaTracker = null;

	/**
	 * Computed once in the constructor by computeDigest; it is either a Base64 digest or an empty
	 * string, and it is attached to every new and updated file packet.
	 */
	protected String fileHash;

	protected long createTime = System.currentTimeMillis();

	private static WindowsUtil windowsUtil = null;

	private String currentFilename = "";

	/**
	 * An empty value is replaced by backupSet.getTodayName() when the first updated file is
	 * processed. "F" skips delta generation, "D" selects the differential label, and any other
	 * value selects the incremental label.
	 */
	private String deltaMode;

	// ---------------------------------------------------------------

	static
	{
		// windowsUtil stays null on any platform where SystemInfo.isWindowsNtOrLater is false.
		if (SystemInfo.isWindowsNtOrLater)
		{
			windowsUtil = new WindowsUtil();
		}
	}

	/**
	 * Creates a request generator for the given backup set.
	 * @param aDetector FileChangeDetector
	 * @param aEventListener BackupSetEvent
	 * @param aBackupSet BackupSet
	 * @param aSessionId String
	 * @param aJobQueue BlockQueue
	 * @param aCounter SequenceCounter
	 * @param aContext AppConfig
	 * @param aDeltaMode String
	 */
	public RequestGenerator(FileChangeDetector aDetector, BackupSetEvent aEventListener, BackupSet aBackupSet, String aSessionId, BlockQueue aJobQueue, SequenceCounter aCounter,
							AppConfig aContext, String aDeltaMode)
	{
		backupSet = aBackupSet;
		requestSource = aDetector;
		// The chunk size becomes the per-batch byte budget used by every phase.
		totalBytes = aBackupSet.getChunkSize();
		eventDispatcher = aEventListener;
		jobSink = aJobQueue;
		context = aContext;
		// The settings' id and password are stored as the first two strings passed to every
		// request constructor and server command.
		serverUrl = aContext.getSettings().getId();
		clientId = aContext.getSettings().getPassword();
		storageKey = aBackupSet.getFolderName();
		sessionId = aSessionId;
		configProvider = aCounter;
		// Paired with removeListener in run's finally block.
		eventDispatcher.addListener(listener);
		deltaMode = aDeltaMode;
		// Must come last, because computeDigest reads context and backupSet, which are assigned
		// above.
		fileHash = this.computeDigest();
	}

	// Implementation of the Runnable interface.
	/**
	 * @see Runnable#run()
	 */
	public final void run()
	{
		try
		{
			// execute catches exceptions from the phases itself; the listener removal below runs
			// on every way out of run.
			execute();
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
			new StringBuffer().append("[RequestGenerator.run]: Fatal Exception '").append(e.getMessage()).append("'").toString();
			eventDispatcher.fireLogErrorEvent(e);
		}
		finally
		{
			eventDispatcher.removeListener(listener);
		}
	}

	/**
	 * Getter method
	 * @return String
	 */
	public final String getStopStatus()
	{
		return stopStatus;
	}

	/**
	 * Setter method
	 * @param status String
	 */
	public final void setStopStatus(String status)
	{
		stopStatus = status;
	}

	/**
	 * Iterates through the processing of new, updated, permission-changed, moved and deleted files
	 */
	private final void execute() throws InterruptedException
	{
		// Only new and updated entries are counted in the total-number event. Deleted, moved and
		// permission entries are priced at 100 work units each instead: for example, 3 deleted, 2
		// moved and 1 permission entry give overheadWork 600, and with 10,000 file bytes totalWork
		// becomes 10,600.
		startTime = System.currentTimeMillis();
		eventDispatcher.fireSetTotalNoProcessEvent(new Integer(requestSource.getNewAndUpdatedCount()));
		int incrementalFileCount = requestSource.getDeletedCount() + requestSource.getMovedCount() + requestSource.getPermissionCount();
		totalSize = requestSource.getTotalBytes();
		overheadWork = incrementalFileCount * 100L;
		totalWork = totalSize + overheadWork;
		eventDispatcher.fireSetTotalSizeEvent(new Long(requestSource.getTotalBytes()));

		try
		{
			// All phases share one try block, so an exception that escapes one phase skips every
			// phase after it.
			processNewFiles();
			processUpdatedFiles();
			processPermissionUpdates();
			processMovedFiles();
			processDeletedFiles();
			runFinalStage();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			new StringBuffer().append("[RequestGenerator.execute]: Fatal Exception = '").append(e.getMessage()).append("'").toString();
			eventDispatcher.fireLogErrorEvent(e);
		}
		finally
		{
			// Generate final event to notify all listeners that there is no more request event to process
			eventDispatcher.fireNoMoreRequestEvent("");
		}
	}

	/**
	 * Initiates processing of newly-added files
	 * @throws NoSuchPaddingException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InterruptedException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BackupException
	 */
	protected final void processNewFiles() throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
			InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, BackupException
	{
		// The instance built here is used only for its class, which the entries method then
		// instantiates by reflection with the real arguments.
		processNewFileEntries(new NewFileSource("", "", "", "", 0, context).getClass());
	}

	/**
	 * Processes and IO activity related to newly-added files.
	 * @param aFileClass Class
	 * @throws NoSuchPaddingException
	 * @throws IOException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InterruptedException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws InvalidKeyException
	 * @throws NoSuchAlgorithmException
	 * @throws BackupException
	 */
	protected final void processNewFileEntries(Class aFileClass) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException,
			NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, BackupException
	{
		if (cancelled)
		{
			return;
		}

		Iterator tobeProcess = requestSource.newFilesIterator();

		// Returning before a batch is built means an empty phase consumes no configProvider value
		// and queues nothing.
		if (!tobeProcess.hasNext())
		{
			return;
		}

		String tmpFilename = "";
		// getConstructor matches parameter types exactly, so the request class needs a constructor
		// taking four Strings, an int and exactly context's runtime class. The first lookup loads
		// String through classForName and caches it in stringClass.
		Class[] newSourceSig = new Class[]
		{
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			Integer.TYPE, context.getClass()
		};
		Object[] newSourceParams = new Object[]
		{
			serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), context
		};
		currentBatch = (BackupRequest) aFileClass.getConstructor(newSourceSig).newInstance(newSourceParams);

		while (tobeProcess.hasNext())
		{
			if (cancelled)
			{
				return;
			}

			// The pre-increment runs only when SystemInfo.isJava13 is true, because &&
			// short-circuits; on other runtimes gcCounter does not advance.
			if (SystemInfo.isJava13 && ++gcCounter % 0x80 == 0)
			{
				System.gc();
			}
			BackupItem nextFile = (BackupItem) tobeProcess.next();
			// entryPath is the local path that is read and passed to deleteTempFile. entryName is
			// the name used in events and packets.
			String entryPath = nextFile.getOwner();
			String entryName = nextFile.getGroup();
			File targetFile = null;
			long modTime;
			currentFilename = entryName;
			eventDispatcher.fireSetCurrentFilenameEvent(entryName);

			// Readable entries are queued as "T" records with zero size. writeBackupRecord turns
			// these into a single empty packet logged as a new directory. The continue skips the
			// processedCount increment and the progress event below.
			if (nextFile.isReadable())
			{
				addNewFileRecord(aFileClass, entryPath, entryName, "BS_NEW_FILE_PROCESS", "T", 0, 0, "", nextFile.getExtension(), nextFile.getGroupName(), 0, "");
				continue;
			}
			else
			{
				// A checksum file is produced only when isAutoStart is true and modTime is
				// strictly greater than getMaxFileSize and positive. For example, with a maximum
				// of 1000, a modTime of 1000 takes the plain path and 1001 takes the checksum
				// path. Updated files use >= instead.
				boolean autoCompression = backupSet.isAutoStart();
				modTime = nextFile.getModifiedTime();
				boolean bigFile = modTime > backupSet.getMaxFileSize() && modTime > 0;
				boolean compressFile = autoCompression && bigFile;
				try
				{
					if (compressFile)
					{
						targetFile = backupSet.getChecksumFile(FileUtil.getFileName(entryPath));

						try
						{
							// The checksum file's length is added to totalWork because the
							// checksum file is queued as a second record after the file itself.
							totalWork += targetFile.length();
							// Passing compressFile as true makes writeBackupRecord write checksum
							// data into targetFile while the source is read. That stream is closed
							// before the call returns, so addChecksumRecord then sees the complete
							// file and its final length.
							addUpdatedFileRecord(aFileClass, entryPath, entryName, "BS_NEW_FILE_PROCESS", compressFile, targetFile, "F", nextFile.getModifiedTime(), nextFile.getSize(),
									"", nextFile.getExtension(), nextFile.getGroupName(), nextFile.getModifiedTime(), fileHash);

							addChecksumRecord(aFileClass, targetFile.getPath(), entryName, targetFile.length(), targetFile.lastModified(), "");

						}
						finally
						{
							// The checksum file is removed in the finally block whether or not
							// queuing succeeded.
							targetFile.delete();
						}
					}
					else
					{
						addNewFileRecord(aFileClass, entryPath, entryName, "BS_NEW_FILE_PROCESS", "F", nextFile.getModifiedTime(), nextFile.getSize(), "", nextFile.getExtension(), nextFile.getGroupName(),
								nextFile.getModifiedTime(), fileHash);
					}
					if (!cancelled)
					{
						deleteTempFile(entryPath);
					}
				}
				catch (FileNotFoundException fnfe)
				{
					tmpFilename = messages.formatString1("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", entryName);
					eventDispatcher.fireLogInfoEvent(tmpFilename);
					eventDispatcher.fireLogServerInfoEvent(tmpFilename);
					eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, -1);
				}
				catch (Exception e)
				{
					tmpFilename = messages.formatString2("BS_PROCESS_NEW_FILE_ERROR", entryName, e.getMessage());
					eventDispatcher.fireLogErrorEvent(tmpFilename);
					eventDispatcher.fireLogBackupEvent(tmpFilename, "", -1);
				}
			}

			processedCount++;
			LongRange nextRange = new LongRange();
			nextRange.start = completedBytes;
			nextRange.end = processedWork;
			eventDispatcher.fireSetBackupDialogEvent(nextRange);

		}

		// The final, partly filled batch is queued only if it holds something. Full batches were
		// already queued inside writeBackupRecord.
		if (!currentBatch.isEmpty())
		{
			jobSink.enqueue(currentBatch);
		}
	}

	/**
	 * Initiates processing of updated files
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InterruptedException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	protected final void processUpdatedFiles() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// As in processNewFiles, the instance serves only to supply the class that is instantiated
		// by reflection.
		processUpdatedFileEntries(new UpdatedFileLocation("", "", "", "", 0, context).getClass());
	}

	/**
	 * Processes and IO activity related to updated files.
	 * @param aFileClass Class
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InterruptedException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	protected final void processUpdatedFileEntries(Class aFileClass) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
			InvocationTargetException
	{
		if (cancelled)
		{
			return;
		}

		String tmpFilename = "";
		Iterator tobeProcess = requestSource.updatedFilesIterator();

		if (!tobeProcess.hasNext())
		{
			return;
		}
		Class[] newSourceSig = new Class[]
		{
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			Integer.TYPE, context.getClass()
		};

		Object[] newSourceParams = new Object[]
		{
			serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), context
		};
		currentBatch = (BackupRequest) aFileClass.getConstructor(newSourceSig).newInstance(newSourceParams);

		while (tobeProcess.hasNext())
		{
			if (cancelled)
			{
				return;
			}

			if (SystemInfo.isJava13 && ++gcCounter % 0x80 == 0)
			{
				System.gc();
			}

			File targetFile = null;

			BackupItem nextFile = (BackupItem) tobeProcess.next();
			String entryPath = nextFile.getOwner();
			String entryName = nextFile.getGroup();
			currentFilename = entryName;
			eventDispatcher.fireSetCurrentFilenameEvent(entryName);
			long modTime = nextFile.getModifiedTime();

			boolean autoCompression = backupSet.isAutoStart();
			boolean chkFileExist = nextFile.isEnabled();
			// Unlike new files, the size test here is >=. exceededMode is switched off entirely
			// when getQueueSize() is -1.
			boolean bigFile = modTime >= backupSet.getMaxFileSize() && modTime > 0;
			boolean exceededMode = nextFile.getMode() >= backupSet.getQueueSize() && backupSet.getQueueSize() != -1;
			// After the two negations, compressFile equals autoCompression && !exceededMode &&
			// chkFileExist && bigFile, meaning a delta is attempted. errorWithChksumFile marks
			// entries that are large enough but fall back to a full upload with a fresh checksum
			// file. Example: auto start on, max size 1000, modTime 2000, queue size 5, mode 5,
			// enabled → exceededMode is true, compressFile is false and errorWithChksumFile is
			// true.
			boolean compressFile = ! (autoCompression && !exceededMode && chkFileExist && bigFile);
			compressFile = !compressFile;
			boolean errorWithChksumFile = autoCompression && bigFile;
			boolean deltaBlockEnabled = context.getActiveProfile().isEnabled();
			// Resolved once and kept in the field, so every later updated file uses the same mode.
			if ("".equals(deltaMode))
			{
				deltaMode = backupSet.getTodayName();
			}
			try
			{

				// When the active profile has delta blocks disabled, the entry is forced to a full
				// upload with a checksum file and a warning is logged.
				if (compressFile && !deltaBlockEnabled)
				{
					compressFile = false;
					errorWithChksumFile = true;
					tmpFilename = messages.getString("BS_DELTA_BLOCK_NOT_ENABLED");
					eventDispatcher.fireLogWarnEvent(tmpFilename);
					eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, -1);
					eventDispatcher.fireLogServerWarnEvent(tmpFilename);
				}
				else if (autoCompression && bigFile && !compressFile && exceededMode)
				{
					tmpFilename = messages.getFormattedString("BS_DELTA_BLOCK_EXCEEDED_MAX_DELTA", new Object[]
					{
						entryName, Integer.toString(backupSet.getQueueSize())
					});
					eventDispatcher.fireLogInfoEvent(tmpFilename);
					eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, -1);
					eventDispatcher.fireLogServerInfoEvent(tmpFilename);
				}
				else if (autoCompression && bigFile && !compressFile && !chkFileExist)
				{
					tmpFilename = messages.getFormattedString("BS_DELTA_BLOCK_NO_CHECKSUM", new Object[]
					{
						entryName
					});
					eventDispatcher.fireLogInfoEvent(tmpFilename);
					eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, -1);
					eventDispatcher.fireLogServerInfoEvent(tmpFilename);
				}

				if (compressFile)
				{
					// GENERATE DELTA
					targetFile = backupSet.getChecksumFile(FileUtil.getFileName(entryPath));
					// In mode "F" the delta is skipped and the file goes through the
					// full-upload-with-checksum branch further down.
					if (!"F".equals(deltaMode))
					{
						// A fresh broadcaster is created per file so that progressListener is
						// attached only while this file's delta is generated.
						deltaTracker = new EventBroadcaster();
						deltaTracker.addListener(progressListener);
						String errMsg = "";
						File deltaFile = backupSet.getDeltaFile(FileUtil.getFileName(entryPath));
						String prvChkFile = "";
						try
						{
							InputStream prvStream = null;
							try
							{
								// If either lookup throws, errMsg is set and prvStream stays null.
								// Generation is then skipped, and the empty-errMsg test below
								// routes the entry to a full upload.
								prvChkFile = computeChecksum(entryName, nextFile.getName2(), deltaMode).getPath();
								prvStream = openDeltaStream(entryName, nextFile.getName2(), deltaMode);
							}
							catch (Exception e)
							{
								errMsg = messages.formatString1("BS_DELTA_BLOCK_NO_CHECKSUM", entryName);
							}
							if (prvStream != null)
							{
								String deltaType;
								if ("D".equals(deltaMode))
								{
									deltaType = messages.getString("DELTA_DIFFERENTIAL");
								}
								else
								{
									deltaType = messages.getString("DELTA_INCREMENTAL");
								}

								tmpFilename = messages.formatString2("DELTA_GEN_DELTA_FILE", deltaType, prvChkFile);
								eventDispatcher.fireLogInfoEvent(tmpFilename);
								eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, -1);
								eventDispatcher.fireLogServerInfoEvent(tmpFilename);

								try
								{

									// The checksum file's directory is created on demand before
									// the FileOutputStream opens it.
									if (!FileUtil.exists(targetFile.getParentFile()))
									{
										FileUtil.makeDirectories(targetFile.getParentFile());
									}

									int optimalBufferSize = nextFile.getCount();
									DataOutputStream chkOut = new DataOutputStream(new FileOutputStream(targetFile));
									try
									{
										BufferSizer dos = new BufferSizer(optimalBufferSize, chkOut);
										DeltaFileGenerator dfg = null;
										// The generator is given the checksum output, the previous
										// checksum stream and deltaFile; processAll runs
										// generation to completion before the output is closed.
										dfg = new DeltaFileGenerator(dos, deltaTracker, entryPath, modTime, entryName, deltaFile, prvStream);
										dfg.processAll();
									}
									finally
									{
										chkOut.close();
									}
								}
								catch (CancelledException ce)
								{
									return;
								}
								catch (DeltaException de)
								{
									errMsg = messages.formatString1("DS_DELTA_CORRUPT", entryName);
								}
								finally
								{
									prvStream.close();
								}
							}
							boolean deltaSuccess = false;
							long avgSize = 0;
							long deltaRatio = 0;
							if ("".equals(errMsg))
							{
								long generatedDeltaSize = deltaFile.length();
								// This is an integer percentage of modTime, and modTime is
								// positive because bigFile required it. Example: a 300-byte delta
								// against modTime 2000 gives 15; with getBatchSize() 20 the delta
								// is accepted, while 25 would fall back to a full upload.
								deltaRatio = generatedDeltaSize * 100 / modTime;
								Object[] infoParams = new Object[]
								{
									DataUtils.formatSizeAuto(generatedDeltaSize), DataUtils.formatSizeAuto(modTime), Long.toString(deltaRatio)
								};
								tmpFilename = messages.getFormattedString("DB_DELTA_GENERATE_SUMMARY", infoParams);
								eventDispatcher.fireLogInfoEvent(tmpFilename);
								eventDispatcher.fireLogBackupEvent(tmpFilename, entryPath, -1);
								eventDispatcher.fireLogServerInfoEvent(tmpFilename);
								deltaSuccess = deltaRatio < backupSet.getBatchSize();
							}

							if (deltaSuccess)
							{
								try
								{
									// The full file will not be read, so its modTime is taken back
									// out of totalWork before the smaller delta is queued.
									totalWork -= nextFile.getModifiedTime();
									// The delta mode becomes the request action. For "D" or "I",
									// writeBackupRecord measures the source as the delta file's
									// own length.
									addDeltaRecord(aFileClass, deltaFile.getPath(), entryName, deltaFile.length(), nextFile.getSize(), deltaMode, prvChkFile, nextFile.getExtension(),
											nextFile.getGroupName(), nextFile.getModifiedTime(), fileHash);

									addChecksumRecord(aFileClass, targetFile.getPath(), entryName, targetFile.length(), targetFile.lastModified(), "DeltaChk");

								}
								finally
								{
									targetFile.delete();
								}
							}
							else
							{
								// An empty errMsg here means generation worked but the ratio was
								// too high, so the over-ratio message is built.
								if ("".equals(errMsg))
								{
									Object[] msgParams = new Object[]
									{
										entryName, Integer.toString(backupSet.getBatchSize()), Long.toString(deltaRatio)
									};
									errMsg = messages.getFormattedString("DB_OVER_DELTA_RATIO", msgParams);
								}

								eventDispatcher.fireLogInfoEvent(errMsg);
								eventDispatcher.fireLogBackupEvent(errMsg, entryName, -1);
								eventDispatcher.fireLogServerInfoEvent(errMsg);

								// need to generate a checksum file here.
								try
								{
									// Opening targetFile for output in writeBackupRecord truncates
									// whatever the generator wrote there, so a fresh checksum is
									// produced during the full upload. Any failure in this
									// fallback is only logged as a warning.
									addUpdatedFileRecord(aFileClass, entryPath, entryName, "BS_UPDATED_FILE_PROCESS", true, targetFile, "F", nextFile.getModifiedTime(), nextFile.getSize(),
											"", nextFile.getExtension(), nextFile.getGroupName(), nextFile.getModifiedTime(), fileHash);
									addChecksumRecord(aFileClass, targetFile.getPath(), entryName, targetFile.length(), targetFile.lastModified(), "");
								}
								catch (Exception e)
								{
									eventDispatcher.fireLogWarnEvent(e.getMessage());
								}
							}
						}
						finally
						{
							// Runs on every exit path, including the cancellation return, so
							// neither temporary file nor the listener outlives this entry.
							deltaFile.delete();
							targetFile.delete();
							deltaTracker.removeListener(progressListener);
						}
					}
					else
					{
						try
						{
							compressFile = true;
							// The checksum file adds to totalWork, and the revised total is
							// announced right away.
							totalWork += targetFile.length();
							eventDispatcher.fireSetTotalSizeEvent(new Long(totalWork));
							addUpdatedFileRecord(aFileClass, entryPath, entryName, "BS_UPDATED_FILE_PROCESS", compressFile, targetFile, "F", nextFile.getModifiedTime(), nextFile.getSize(), "",
									nextFile.getExtension(), nextFile.getGroupName(), nextFile.getModifiedTime(), fileHash);
							addChecksumRecord(aFileClass, targetFile.getPath(), entryName, targetFile.length(), targetFile.lastModified(), "");
						}
						finally
						{
							targetFile.delete();
						}
					}
				}
				else
				{
					// Large files that could not use a delta still get a new checksum file; all
					// other files are queued as plain records.
					if (errorWithChksumFile)
					{
						targetFile = backupSet.getChecksumFile(FileUtil.getFileName(entryPath));
						try
						{
							addUpdatedFileRecord(aFileClass, entryPath, entryName, "BS_UPDATED_FILE_PROCESS", errorWithChksumFile, targetFile, "F", nextFile.getModifiedTime(), nextFile.getSize(), "",
									nextFile.getExtension(), nextFile.getGroupName(), nextFile.getModifiedTime(), fileHash);
							addChecksumRecord(aFileClass, targetFile.getPath(), entryName, targetFile.length(), targetFile.lastModified(), "");
						}
						finally
						{
							targetFile.delete();
						}
					}
					else
					{
						addNewFileRecord(aFileClass, entryPath, entryName, "BS_UPDATED_FILE_PROCESS", "F", nextFile.getModifiedTime(), nextFile.getSize(), "", nextFile.getExtension(),
								nextFile.getGroupName(), nextFile.getModifiedTime(), fileHash);
					}
				}
				if (!cancelled)
				{
					deleteTempFile(entryPath);
				}
			}
			catch (FileNotFoundException fnfe)
			{
				tmpFilename = messages.formatString1("BS_FILE_REMOVED_AFTER_BACKUP_STARTED", entryName);
				eventDispatcher.fireLogInfoEvent(tmpFilename);
				eventDispatcher.fireLogServerInfoEvent(tmpFilename);
				eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, -1);
			}
			catch (Exception e)
			{
				tmpFilename = messages.formatString2("BS_PROCESS_UPDATED_FILE_ERROR", entryName, e.getMessage());
				eventDispatcher.fireLogErrorEvent(tmpFilename);
				eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, -1);
			}

			processedCount++;
			LongRange nextRange = new LongRange();
			nextRange.start = completedBytes;
			nextRange.end = processedWork;
			eventDispatcher.fireSetBackupDialogEvent(nextRange);
		}
		if (!currentBatch.isEmpty())
		{
			jobSink.enqueue(currentBatch);
		}
	}

	/**
	 * Initiates processing of deleted files
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InterruptedException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	protected final void processDeletedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// The instance only supplies the class; this phase builds and flushes its own batches
		// rather than using currentBatch.
		processDeletedFileEntries(new DeletedFileEntry("", "", "", "", 0, context).getClass());
	}

	/**
	 * Processes and IO activity related to deleted files.
	 * @param aFileClass Class
	 * @throws ClassNotFoundException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 * @throws InterruptedException
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 */
	protected final void processDeletedFileEntries(Class aFileClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
			InvocationTargetException
	{
		if (cancelled)
		{
			return;
		}

		Iterator tobeProcess = requestSource.deletedFilesIterator();

		if (!tobeProcess.hasNext())
		{
			return;
		}

		Class sourceClass = aFileClass;
		// Unlike the file phases, this one loads String with Class.forName directly, so it
		// declares ClassNotFoundException.
		Class[] newSourceSig = new Class[]
		{
			Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Integer.TYPE, context.getClass()
		};
		Object[] newSourceParams = new Object[]
		{
			serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), context
		};

		Constructor deleteFileConstructor = sourceClass.getConstructor(newSourceSig);
		BackupRequest deleteBuffer = (BackupRequest) deleteFileConstructor.newInstance(newSourceParams);

		int deleteFileCount = 0;
		long buffEndRoom = this.totalBytes - deleteBuffer.getSize();

		while (tobeProcess.hasNext())
		{
			if (cancelled)
			{
				return;
			}

			if (SystemInfo.isJava13 && ++gcCounter % 0x80 == 0)
			{
				System.gc();
			}
			BackupItem nextFile = (BackupItem) tobeProcess.next();
			String entryName = nextFile.getGroup();
			String entryType = "F";
			eventDispatcher.fireSetCurrentFilenameEvent(entryName);

			String tmpFilename = messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_DELETED_FILE_PROCESS"));
			// Readable entries are reported as deleted directories and sent with type "T";
			// everything else is sent as "F".
			if (nextFile.isReadable())
			{
				entryType = "T";
				tmpFilename = messages.getString(messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_DELETED_DIRECTORY_PROCESS")));
			}

			eventDispatcher.fireLogInfoEvent(messages.formatString2("BS_GENERAL_MSG", tmpFilename, entryName));
			eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, 100);
			long deletePort = nextFile.getSize();

			FieldLengthParamList nextPacket = new FieldLengthParamList(entryName, sessionId, deletePort, "400", entryType);
			// Each deleted entry advances both counters by the same 100 units that execute
			// reserved for it in overheadWork.
			processedWork += 100;
			completedBytes += 100;

			LongRange nextRange = new LongRange();
			nextRange.start = completedBytes;
			nextRange.end = processedWork;
			eventDispatcher.fireSetBackupDialogEvent(nextRange);

			// && binds tighter than ||, so the batch is flushed when the packet does not fit or
			// when 25 entries are already in it. After 25 adds the count is 25, 25 % 25 is 0, and
			// the batch is queued before the 26th is added. A packet bigger than even a fresh
			// batch's room is still added to that fresh batch.
			if (nextPacket.getSize() > buffEndRoom || deleteFileCount % 25 == 0 && deleteFileCount != 0)
			{
				jobSink.enqueue(deleteBuffer);
				Object[] attrs = new Object[]
				{
					serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), context
				};
				deleteBuffer = (BackupRequest) deleteFileConstructor.newInstance(attrs);
				deleteFileCount = 0;
				buffEndRoom = this.totalBytes - deleteBuffer.getSize();
			}
			;

			deleteBuffer.addFile(nextPacket);
			buffEndRoom -= nextPacket.getSize();
			deleteFileCount++;
		}

		// The last batch goes out only if non-empty; a cancellation return inside the loop skips
		// this.
		if (!deleteBuffer.isEmpty())
		{
			jobSink.enqueue(deleteBuffer);
		}
	}

	/**
	 * Processes files that are moved/renamed.
	 */
	protected final void processMovedFiles() throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// The instance only supplies the class; moved entries use their own batches, like
		// deletions.
		processMovedFileEntries(new MovedFileEntry("", "", "", "", 0, context).getClass());
	}

	/**
	 * Processes files that are moved/renamed.
	 */
	protected final void processMovedFileEntries(Class aFileClass) throws ClassNotFoundException, IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException,
			InvocationTargetException
	{
		if (cancelled)
		{
			return;
		}

		Iterator tobeProcess = requestSource.movedFilesIterator();

		if (!tobeProcess.hasNext())
		{
			return;
		}

		Class sourceClass = aFileClass;
		Class[] newSourceSig = new Class[]
		{
			Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Class.forName("java.lang.String"), Integer.TYPE, context.getClass()
		};

		Constructor newFileConstructor = sourceClass.getConstructor(newSourceSig);
		BackupRequest newFileBuffer = (BackupRequest) newFileConstructor.newInstance(new Object[]
		{
			serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), context
		});

		int newSrvRequestCount = 0;
		long buffEndRoom = this.totalBytes - newFileBuffer.getSize();

		while (tobeProcess.hasNext())
		{
			if (cancelled)
			{
				return;
			}

			if (SystemInfo.isJava13 && ++gcCounter % 0x80 == 0)
			{
				System.gc();
			}
			BackupItem nextFile = (BackupItem) tobeProcess.next();
			String entryName = nextFile.getGroup();
			// getComment supplies the new name: events log "old -> new", and the current-filename
			// event announces the new name.
			String currentName = nextFile.getComment();
			String extension = nextFile.getExtension();
			String entryGroup = nextFile.getGroupName();
			// This local long from getHash shadows the String field fileHash, so each moved packet
			// carries the entry's own hash rather than the set digest.
			long fileHash = nextFile.getHash();

			String tmpFilename = messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_MOVED_FILE_PROCESS"));

			String temp = new StringBuffer().append(entryName).append(" -> ").append(currentName).toString();

			eventDispatcher.fireLogInfoEvent(messages.formatString2("BS_GENERAL_MSG", tmpFilename, temp));
			eventDispatcher.fireLogBackupEvent(tmpFilename, temp, 100);
			eventDispatcher.fireSetCurrentFilenameEvent(currentName);
			long id = nextFile.getSize();

            FieldLengthParamList nextPacket = new FieldLengthParamList(sessionId, entryName, currentName, id, "400",
                    extension, entryGroup, fileHash);

			processedWork += 100;
			completedBytes += 100;

			LongRange nextRange = new LongRange();
			nextRange.start = completedBytes;
			nextRange.end = processedWork;
			eventDispatcher.fireSetBackupDialogEvent(nextRange);

			// The same flush rule as for deletions, but with a cap of 10 entries per batch.
			if (nextPacket.getSize() > buffEndRoom || newSrvRequestCount % 10 == 0 && newSrvRequestCount != 0)
			{
				jobSink.enqueue(newFileBuffer);
				newFileBuffer = (BackupRequest) newFileConstructor.newInstance(new Object[]
				{
					serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), context
				});
				newSrvRequestCount = 0;
				buffEndRoom = this.totalBytes - newFileBuffer.getSize();
			}
			;

			newFileBuffer.addFile(nextPacket);
			buffEndRoom -= nextPacket.getSize();
			newSrvRequestCount++;
		}

		if (!newFileBuffer.isEmpty())
		{
			jobSink.enqueue(newFileBuffer);
		}
	}

	protected final void runFinalStage()
	{
		// The instance only supplies the class passed to runFinalStageEntries.
		runFinalStageEntries(new FinalStageEntry("", "", "", "", 0, context).getClass());
	}

	protected final void runFinalStageEntries(Class aFinalStageClass)
	{
	}

	// Queues a checksum file; "DeltaChk" marks the checksum that belongs to a delta file.
	private final void addChecksumRecord(Class aEntryInfoClass, String aSourceName, String aFilename, long aPort, long aBytesFtpd, String aFtpAction) throws NoSuchPaddingException, IOException,
			IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException,
			BackupException

	{

		// Both variants set isDeltaCS, so writeBackupRecord reads through a
		// CheckedCountingInputStream with mode "8193". The action is "CD" for a checksum that
		// accompanies a delta and "C" otherwise. aPort is passed as both the bytes to read and the
		// date argument.
		if ("DeltaChk".equals(aFtpAction))
		{

			writeBackupRecord(aEntryInfoClass, aSourceName, aFilename,
					messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_CHECKSUM_FILE_PROCESS")), false, null, "CD", false, true, aPort,
					aBytesFtpd, "", "", "", aPort, "");
		}
		else
		{
			writeBackupRecord(aEntryInfoClass, aSourceName, aFilename,
					messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_CHECKSUM_FILE_PROCESS")), false, null, "C", false, true, aPort,
					aBytesFtpd, "", "", "", aPort, "");
		}

	}

	// Queues a delta file generated in differential or incremental mode.
	private final void addDeltaRecord(Class aEntryInfoClass, String aSourceName, String aFilename, long aPort, long aBytesFtpd, String aDeltaMode, String aChecksumFileName, String extension,
									  String group, long dateModified, String hash) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException,
			InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, BackupException

	{

		// No output file and neither checksum flag, so the delta file is read through
		// backupSet.openReadStream.
		writeBackupRecord(aEntryInfoClass, aSourceName, aFilename, messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_DELTA_FILE_PROCESS")), false, null, aDeltaMode, false,
				false, aPort, aBytesFtpd, aChecksumFileName, extension, group, dateModified, hash);
	}

	// Queues a file (or directory) that is read directly, without generating a checksum file.
	private final void addNewFileRecord(Class aEntryInfoClass, String aSourceName, String aFilename, String lblKey, String mode, long aFileNumber, long aBytesFtpd, String aChecksumFileName,
										String extension, String group, long dateModified, String hash) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException,
			InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, BackupException
	{
		// With aCompressInd false and no output file, the source is read through
		// backupSet.openReadStream.
		writeBackupRecord(aEntryInfoClass, aSourceName, aFilename, lblKey, false, null, mode, false, false, aFileNumber, aBytesFtpd, aChecksumFileName, extension, group, dateModified, hash);
	}

	// Queues a file, optionally writing its checksum to aFile while it is read.
	private final void addUpdatedFileRecord(Class aEntryInfoClass, String aSourceName, String aFilename, String lblKey, boolean aCompressInd, File aFile, String mode, long aFileNumber,
											long aBytesFtpd, String aChecksumFileName, String extension, String group, long dateModified, String hash) throws NoSuchPaddingException, IOException,
			IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException,
			BackupException
	{
		// When aCompressInd is true, aFile receives checksum data through
		// backupSet.openWriteStream while the source is read.
		writeBackupRecord(aEntryInfoClass, aSourceName, aFilename, lblKey, aCompressInd, aFile, mode, false, false, aFileNumber, aBytesFtpd, aChecksumFileName, extension, group, dateModified, hash);
	}

	// Base Method called by all other write*record* methods.
	private final void writeBackupRecord(Class aEntryInfoClass, String aSourceName, String aFilename, String aTransferRateLabel, boolean aCompressInd, File aFile, String aRequestAction,
										 boolean aChecksumInd, boolean isDeltaCS, long aBytesRead, long aBytesFtpd, String aChecksumFileName, String extension, String group, long dateModified,
										 String hash) throws NoSuchPaddingException, IOException, IllegalAccessException, InstantiationException, InterruptedException,
			NoSuchMethodException, InvocationTargetException, InvalidKeyException, NoSuchAlgorithmException, BackupException
	{
		if (cancelled)
		{
			return;
		}

		long liReadPosition = 0;
		long liPacketCount = 1;
		// This room applies only to the "T" path; the read loop recomputes its own room from
		// currentBatch.
		long buffEndRoom = this.totalBytes - currentBatch.getSize();
		// For differential or incremental requests the source length is the length of the delta file itself.
		long liSourceFileLength = aBytesRead;
		// For "D" and "I" requests, the length sent in packets is the delta file's size on disk
		// rather than aBytesRead.
		if ("D".equals(aRequestAction) || "I".equals(aRequestAction))
		{
			liSourceFileLength = new File(aSourceName).length();
		}

		byte[] srcBuffer = new byte[8192];
		TransferStream aiSourceFile = null;
		DataOutputStream dosOut = null;

		try
		{

			Class sourceClass = aEntryInfoClass;
			Class[] newSourceSig = new Class[]
			{
				stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
				stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
				Integer.TYPE, context.getClass()
			};
			// Replacement batches created here come from the caller's request class, so a file
			// that spans batches stays in one request type.
			Constructor newFtpCommandConstructor = sourceClass.getConstructor(newSourceSig);
			// Used to build the output transfer stream.
			int outputBufferSize = -1;

			// Process the empty tag task and return. Can do this by writing one initial packet with
			// all the appropriate parameters. Since SRC length param is 0 we are good.
			if ("T".equals(aRequestAction))
			{
				FieldLengthParamList nextPacket = new FieldLengthParamList(aFilename, sessionId, 0, "0", "400", liPacketCount, 0, aRequestAction, outputBufferSize, aChecksumFileName,
						extension, group, 0, "");

				String logMessage = messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_NEW_DIR_PROCESS"));
				eventDispatcher.fireLogInfoEvent(messages.formatString2("BS_GENERAL_MSG", logMessage, aFilename));
				eventDispatcher.fireLogBackupEvent(logMessage, aFilename, 100);

				if (nextPacket.getSize() > buffEndRoom)
				{
					jobSink.enqueue(currentBatch);
					Object[] attrs = new Object[]
					{
						serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), context
					};
					currentBatch = (BackupRequest) newFtpCommandConstructor.newInstance(attrs);
					buffEndRoom = this.totalBytes - currentBatch.getSize();
				}
				;

				currentBatch.addFile(nextPacket);
				long liVBufferSpace = buffEndRoom - nextPacket.getSize();
				return;
			}

			if (aCompressInd)
			{


				// The retention limit seeds a BufferSizer, which derives the output buffer size
				// from aBytesRead; that size is also sent in each packet. The parent directory is
				// created first so the FileOutputStream can open.
				int outBuffSize = this.backupSet.getRetentionLimit();
				BufferSizer bs = new BufferSizer(outBuffSize);
				outputBufferSize = bs.computeBufferSize(aBytesRead);
				if (aFile.getParentFile() !=null && !FileUtil.exists(aFile.getParentFile()))
				{
					FileUtil.makeDirectories(aFile.getParentFile());
				}
				dosOut = new DataOutputStream(new FileOutputStream(aFile));
				// aChecksumInd is tested before isDeltaCS, and the backup set's own stream is used
				// only when neither flag is set.
				if (aChecksumInd)
				{
					aiSourceFile = new ChecksumInputStream(aSourceName, aBytesRead);
				}
				else if (isDeltaCS)
				{
					aiSourceFile = new CheckedCountingInputStream(aSourceName, aBytesRead);

				}
				else
				{
					aiSourceFile = backupSet.openWriteStream(aSourceName, aBytesRead, dosOut, outputBufferSize);
				}
			}
			else
			{
				if (aChecksumInd)
				{
					aiSourceFile = new ChecksumInputStream(aSourceName, aBytesRead);
				}
				else if (isDeltaCS)
				{
					aiSourceFile = new CheckedCountingInputStream(aSourceName, aBytesRead);
				}
				else
				{
					aiSourceFile = backupSet.openReadStream(aSourceName, aBytesRead);
				}
			}

			String httpMode;
			// The packet mode follows the same order of flags; otherwise the compression mode from
			// the backup set's settings is used.
			if (aChecksumInd)
			{
				httpMode = "0";
			}
			else if (isDeltaCS)
			{
				httpMode = "8193";
			}
			else
			{
				httpMode = backupSet.getSettings().getCompressionMode();
			}

			// Packets of one file share all parameters except liPacketCount, which starts at 1 and
			// rises for each continuation packet.
			FieldLengthParamList nextPacket = new FieldLengthParamList(aFilename, sessionId, aBytesFtpd, httpMode, "400", liPacketCount, liSourceFileLength, aRequestAction,
					outputBufferSize, aChecksumFileName, extension, group, dateModified, hash);

			long liTotalBytesRead = 0;
			long liVBufferSpace = this.totalBytes - currentBatch.getSize();
			int liBytesRead = 0;
			int liBytesToRead = srcBuffer.length;
			int liBuffOffset = 0;

			// A mechanism to break up the packets sent to the server when batches are involved.
			while ((liBytesRead = aiSourceFile.readInto(srcBuffer, liBuffOffset, liBytesToRead)) != -1)
			{

				if (cancelled)
				{
					// On cancellation the progress counters absorb what was read, and the method
					// returns without adding the open packet; the finally block still closes both
					// streams.
					processedWork += liBytesRead;
					completedBytes += aiSourceFile.getCount();
					return;
				}

				if (liBytesRead == 0)
				{
					// A zero-byte read neither appends data nor touches the counters; the loop
					// simply reads again.
					continue;

				}
				// Here the gc trigger depends on the packet count of the current file, not on the
				// shared gcCounter.
				if (SystemInfo.isJava13 && liPacketCount % 0x80 == 0)
				{
					System.gc();
				}

				// While the buffered bytes stay below the batch's remaining room, data accumulates
				// in the current packet and the room shrinks by each full buffer appended.
				if (liBuffOffset + liBytesRead < liVBufferSpace)
				{
					if (liBytesRead < liBytesToRead)
					{
						liBuffOffset += liBytesRead;
						liBytesToRead -= liBytesRead;
					}
					else
					{
						nextPacket.appendData(srcBuffer, 0, liBuffOffset + liBytesRead);
						liVBufferSpace -= liBuffOffset + liBytesRead;
						liBuffOffset = 0;
						liBytesToRead = srcBuffer.length;
					}
				}
				else
				{
					// Fire a backup event before sending the full batch
					float ratio = aiSourceFile.getProgress();
					processedWork += liBytesRead;
					String fileLabel = messages.getString(aTransferRateLabel);

					eventDispatcher.fireLogInfoEvent(messages.formatString3("BS_GENERAL_PROCESS_MSG", messages.getString(fileLabel), new Float(ratio), aFilename));
					eventDispatcher.fireLogBackupEvent(fileLabel, aFilename, (int) (ratio * 100));
					LongRange range = new LongRange();
					range.start = completedBytes + aiSourceFile.getCount();
					range.end = processedWork;
					eventDispatcher.fireSetBackupDialogEvent(range);

					currentBatch.addFile(nextPacket);
					jobSink.enqueue(currentBatch);

					currentBatch = (BackupRequest) newFtpCommandConstructor.newInstance(new Object[]
					{
						serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), context
					});
					nextPacket = new FieldLengthParamList(aFilename, sessionId, aBytesFtpd, httpMode, "400", ++liPacketCount, liSourceFileLength, aRequestAction, outputBufferSize,
							aChecksumFileName, extension, group, dateModified, hash);
					nextPacket.appendData(srcBuffer, 0, liBuffOffset + liBytesRead);

					liVBufferSpace = this.totalBytes - currentBatch.getSize();
					liBuffOffset = 0;
					liBytesToRead = srcBuffer.length;

				}
			}
			// After end of stream, a partial buffer is appended. The packet then receives the
			// stream's getPosition as compressed size and getLength as checksum before it joins
			// currentBatch.
			float ratio = aiSourceFile.getProgress();

			String fileLabel = messages.getString(aTransferRateLabel);
			eventDispatcher.fireLogInfoEvent(messages.formatString3("BS_GENERAL_PROCESS_MSG", messages.getString(fileLabel), new Float(ratio), aFilename));
			eventDispatcher.fireLogBackupEvent(fileLabel, aFilename, (int) (ratio * 100));
			nextPacket.appendData(srcBuffer, 0, liBuffOffset);

			nextPacket.setCompressedSize(aiSourceFile.getPosition());
			nextPacket.setChecksum(aiSourceFile.getLength());
			currentBatch.addFile(nextPacket);

			LongRange range = new LongRange();
			range.start = completedBytes + aiSourceFile.getCount();
			range.end = processedWork;
			eventDispatcher.fireSetBackupDialogEvent(range);

			// completedBytes advances by the whole file only now; mid-file progress events use
			// completedBytes plus the stream's count instead.
			completedBytes += aBytesRead;

		}
		finally
		{
			// Closing dosOut here finishes the checksum file before the caller reads its length
			// for addChecksumRecord.
			if (aiSourceFile != null)
			{
				aiSourceFile.close();
			}
			if (dosOut != null)
			{
				dosOut.close();
			}
		}

	}

	private final InputStream openDeltaStream(String aFilePath, String aFileHash, String deltaMode) throws IOException
	{
		// Requests the "Current" checksum data of the previous backup in the given delta mode and
		// gunzips it through TolerantGZIPInputStream. Any failure is re-thrown as an IOException
		// carrying the DELTA_CHK_ERROR message.
		ChecksumCommand cc = new ChecksumCommand(serverUrl, clientId, storageKey, "Current", aFilePath, 1, context, deltaMode);
		try

		{
			InputStream sbdFile = cc.openInputStream();
			return new TolerantGZIPInputStream(sbdFile);
		}
		catch (Exception e)
		{
			throw new IOException(messages.formatString1("DELTA_CHK_ERROR", e.getMessage()));
		}
	}

	/**
	 * Defines whether temporary files should be deleted - always returns false
	 * @param aBackupSet BackupSet
	 * @return boolean
	 */
	protected final boolean isTempFileDeletable(BackupSet aBackupSet)
	{
		return false;
	}

	/**
	 * Deletes the local files
	 * @param aChecksumLocalPath String
	 */
	protected final void deleteTempFile(String aChecksumLocalPath)
	{
		// Both conditions must hold before a local file is deleted, and the deletion is logged
		// before it happens.
		if (backupSet.isAutoDelete() && isTempFileDeletable(backupSet))
		{
			String tmpFilename = messages.formatString1("BS_DELETE_TEMP_FILE", aChecksumLocalPath);
			eventDispatcher.fireLogInfoEvent(tmpFilename);
			eventDispatcher.fireLogBackupEvent(tmpFilename, aChecksumLocalPath, -1);
			FileUtil.deleteFile(new File(aChecksumLocalPath));
		}
	}

	/**
	 * Sets the request source
	 * @param fileChangeDetector FileChangeDetector
	 */
	public final void setRequestSource(FileChangeDetector fileChangeDetector)
	{
		requestSource = fileChangeDetector;
	}

	// Fetches the checksum information of the file's previous backup
	private final ChecksumInfo computeChecksum(String deltaFileName, String oldName, String deltaType) throws IOException
	{
		// Fetches the previous backup's checksum description from the server. Any failure,
		// including a parse error, is converted into an IOException with the DELTA_CHK_ERROR
		// message.
		ChecksumInfoCommand checksumInfoCommand = new ChecksumInfoCommand(this.serverUrl, clientId, storageKey, "Current", deltaFileName, 1, context, deltaType);
		try
		{
			InputStream chkStream = checksumInfoCommand.openInputStream();
			return parseChecksumInfo(chkStream);
		}
		catch (Exception e)
		{
			throw new IOException(messages.formatString1("DELTA_CHK_ERROR", e.getMessage()));
		}
	}

	private final ChecksumInfo parseChecksumInfo(InputStream stream) throws IOException, BlockException
	{
		XmlDecoder xd = new XmlDecoder();
		Lookup epl = XmlDecoder.parseStream(stream);
		// Only the first element of the parsed lookup is examined; an empty result makes
		// nextElement throw, and computeChecksum turns that into an IOException.
		Lookup params = (Lookup) epl.getKeys().nextElement();
		String reqType = params.getPrefix();
		// Only an "F" prefix is accepted, and its "J" value becomes the ChecksumInfo. Any other
		// prefix raises an IOException that names the tag found.
		if ("F".equals(reqType))
		{
			String chkSum = params.getValue("J");
			return new ChecksumInfo(chkSum);
		}
		else
		{
			throw new IOException(new StringBuffer().append("[ChecksumInfo.add] Tag='").append(reqType).append("' encountered.").toString());
		}
	}

	protected final void processPermissionUpdates() throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		// Permission requests use a constructor with an extra String after the int, so their
		// signature and arguments below carry an additional empty string.
		processPermissionUpdateEntries(new ObcUpdatePermission("", "", "", "", 0, "", context).getClass());
	}

	protected final void processPermissionUpdateEntries(Class aSource) throws IllegalAccessException, InstantiationException, InterruptedException, NoSuchMethodException, InvocationTargetException
	{
		if (cancelled)
		{
			return;
		}

		Iterator tobeProcess = requestSource.permissionFilesIterator();

		if (!tobeProcess.hasNext())
		{
			return;
		}
		Class sourceClass = aSource;
		Class[] newSourceSig = new Class[]
		{
		    stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			Integer.TYPE,
			stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass,
			context.getClass()
		};

		Object[] newSourceParams = new Object[]
		{
			serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), "", context
		};

		Constructor updateCommandConstructor = sourceClass.getConstructor(newSourceSig);
		BackupRequest updateBuffer = (BackupRequest) updateCommandConstructor.newInstance(newSourceParams);
		int updateCommandCount = 0;
		long buffEndRoom = this.totalBytes - updateBuffer.getSize();

		while (tobeProcess.hasNext())
		{
			if (cancelled)
			{
				return;
			}

			if (SystemInfo.isJava13 && ++gcCounter % 0x80 == 0)
			{
				System.gc();
			}

			BackupItem nextFile = (BackupItem) tobeProcess.next();
			String extension = nextFile.getExtension();
			long packetId = nextFile.getSize();
			String targetType = "F";
			if (nextFile.isReadable())
			{
				targetType = "T";
			}
			String group = nextFile.getGroupName();
			long fileHash = nextFile.getHash();
			String entryName = nextFile.getGroup();

			String tmpFilename = messages.getString(messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_UPDATED_PERMISSION_PROCESS")));
			// On SystemInfo.isMac the entry is logged with the resource-update label instead of
			// the permission label.
			if (SystemInfo.isMac)
			{
				tmpFilename = messages.getString(messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_UPDATED_RESOURCE_PROCESS")));
			}

			eventDispatcher.fireLogInfoEvent(messages.formatString2("BS_GENERAL_MSG", tmpFilename, entryName));
			eventDispatcher.fireLogBackupEvent(tmpFilename, entryName, -1);
			// To make sure we call the correct constructor
			FieldLengthParamList nextPacket = new FieldLengthParamList(sessionId, extension, targetType, entryName, packetId, group, fileHash);

			processedWork += 100;
			completedBytes += 100;

			LongRange nextRange = new LongRange();
			nextRange.start = completedBytes;
			nextRange.end = processedWork;
			eventDispatcher.fireSetBackupDialogEvent(nextRange);

			// The same flush rule as for deletions, but with at most 5 entries per batch.
			if (nextPacket.getSize() > buffEndRoom || updateCommandCount % 5 == 0 && updateCommandCount != 0)
			{
				jobSink.enqueue(updateBuffer);
				Object[] attrs = new Object[]
				{
					serverUrl, clientId, storageKey, sessionId, new Integer(configProvider.nextValue()), "", context
				};
				updateBuffer = (BackupRequest) updateCommandConstructor.newInstance(attrs);
				updateCommandCount = 0;
				buffEndRoom = this.totalBytes - updateBuffer.getSize();
			}
			;

			updateBuffer.addFile(nextPacket);
			buffEndRoom -= nextPacket.getSize();
			updateCommandCount++;
		}

		if (!updateBuffer.isEmpty())
		{
			jobSink.enqueue(updateBuffer);
		}
	}

	// Make an attempt to compute the file signature of this backup set.
	public final String computeDigest()
	{

		// Returns an empty string when the active profile is not archived or the key yields no
		// digest; otherwise the digest of the settings key is Base64-encoded.
		if (!context.getActiveProfile().isArchived())
		{
			return "";
		}

		EncryptedKey key = backupSet.getSettings();
		byte[] signature = key.getDigest(key.getKey());
		if (signature == null)
		{
			return "";
		}
		return ByteUtil.toBase64(signature);

	}

	/**
	 * Lets code holding a generator read the name last announced by the new- or updated-file
	 * loops.
	 */
	final static String getCurrentFilename(RequestGenerator obj)
	{
		return obj.currentFilename;
	}

	/**
	 * Filled on first use by the lookups above; it is shared by every instance.
	 */
	static Class stringClass;

	/**
	 * Converts the checked ClassNotFoundException into NoClassDefFoundError, so methods using the
	 * cached lookup need not declare it.
	 */
	static final Class classForName(String aClassName)
	{

		try
		{
			return Class.forName(aClassName);
		}
		catch (ClassNotFoundException ae)
		{
			throw new NoClassDefFoundError(ae.getMessage());
		}
	}
}
