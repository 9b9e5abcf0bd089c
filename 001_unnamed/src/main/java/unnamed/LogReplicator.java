/*
 * Sends journal log files to the recorder one sequence number at a time. It runs from a resume
 * point up to, but not including, the journal's current sequence. onStart puts the queue in
 * transactional mode. scanRoots may first force a journal rotation, then walks the sequences and
 * advances the resume point after each file sent. Both static fields are shared by every instance,
 * so a later run continues where an earlier one stopped.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Replicates the log files in sequence order.
 */
class LogReplicator extends FileScanner
{
	/**
	 * The value -1 means there is no resume point, and getStartSeq then asks the recorder for the
	 * next sequence.
	 */
	public static short lastLogSeq = -1;
	/**
	 * This starts at class load and is refreshed after each file sent and each forced rotation.
	 */
	private static long lastSwitchTime = System.currentTimeMillis();

	private boolean cancelled = false;

	public LogReplicator(AbstractBackupSetting provider, LogDispatcher settings)
	{
		super(provider, settings);
	}

	protected final void onStart() throws LocalizedLabel
	{
		if (DebugSettings.debugEnabled)
			settings.logDebug(" Started replicating log files");

		try
		{
			queue.setTransactional(true);
		}
		catch (AppIOException ex)
		{
			// A failure after cancellation is dropped silently. Any other failure is rethrown with
			// the message of the AppIOException.
			if (this.cancelled)
				return;
			if (DebugSettings.debugEnabled)
				ex.printStackTrace();

			throw new LocalizedLabel(ex.getMessage());
		}
	}

	protected final void scanRoots() throws LocalizedLabel
	{
		try
		{
			//Switch log if long time no changes
			forceLogSwitchIfDue();

			short startSeq = getStartSeq();

			LogFileWriter queue = this.queue.getJournal();
			// endSeq is read once, so files written while this loop runs wait for a later pass.
			short endSeq = queue.getSequence();

			if (DebugSettings.debugEnabled)
				settings.logDebug(" CurrentLogSeq=0x" + Integer.toHexString(endSeq) + " LogSeq2Send=0x"
						+ Integer.toHexString(startSeq));

			short nextSeq = startSeq;
			// A start sequence equal to endSeq sends nothing.
			while (!cancelled && nextSeq != endSeq)
			{
				File logFile = queue.fileForSequence(nextSeq);
				if (logFile.exists() == false)
				{
					// Clearing the resume point makes the next run start again from the recorder's
					// next sequence.
					lastLogSeq = -1;
					throw new LocalizedLabel("Log file for SEQ=0x" + Integer.toHexString(nextSeq)
							+ " not found. Restart replication process.");
				}

				if (DebugSettings.debugEnabled)
					settings.logDebug(" replicating log files, " + logFile.getPath());

				getRecorder().sendLogFile(logFile.getPath(), nextSeq);

				//Remove the sent log file unless log files are kept
				if(!this.queue.isEmpty())
					logFile.delete();

				//Logfile replica success, set new lastLogSeq
				nextSeq = LogFileWriter.nextSequence(nextSeq);
				// The resume point advances only after a file was sent, so a failed send retries
				// that same sequence.
				provider.setMode(nextSeq);
				lastLogSeq = nextSeq;
				lastSwitchTime = System.currentTimeMillis();
			}
		}
		catch (IOException ioe)
		{
			throw new LocalizedLabel("[ReplicateLog.doAction] " + ioe.getMessage());
		}
	}

	protected final void onFinish()
	{
		if (DebugSettings.debugEnabled)
			settings.logDebug(" Finished replicating log files");
	}

	private final short getStartSeq() throws IOException
	{
		//Already sending, continue
		if (lastLogSeq != -1)
			return lastLogSeq;

		//Newly started
		return getRecorder().getNextLogSeq();
	}

	private final void forceLogSwitchIfDue() throws IOException
	{
		// 1000 * 60 * 2 = 120000 ms, so rotation happens after more than two minutes without a
		// send or switch.
		if (System.currentTimeMillis() - lastSwitchTime > 1000 * 60 * 2)
		{
			queue.getJournal().rotate();
			lastSwitchTime = System.currentTimeMillis();
			
			if (DebugSettings.debugEnabled)
			{
				short curSeq = queue.getJournal().getSequence();
				settings.logDebug(" Log switch forced. CurrentLogSeq=0x" + Integer.toHexString(curSeq));
			}
		}
	}

	/**
	 * Returns false, so no file is filtered.
	 */
	protected final boolean shouldSkipFile(String sFile, long fSize, long fLastModified, long adjustAccessTime)
	{
		return false;
	}
}
