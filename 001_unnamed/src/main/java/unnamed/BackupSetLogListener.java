/*
 * Reacts to the events of one backup set run. It writes local log lines, sends log requests to the
 * server, changes the dispatcher's stop status, cancels the run on interruptions and re-fires
 * snapshot messages as log events. Every handler reaches the runner's logger, dispatcher, event
 * source, context, message bundle and sleepers through BackupSetRunner's static accessors on the
 * owner. A warning raises the stop status only from BS_STOP_SUCCESS. An error overwrites the
 * status whatever it was, and each interruption sets its own status and the cancel flag.
 */
package unnamed;

import java.io.File;

class BackupSetLogListener extends AbstractEventAdapter
{
	/**
	 * Runner whose state every handler reads and changes; it is set once in the constructor.
	 */
	private final BackupSetRunner owner;
	BackupSetLogListener(BackupSetRunner runner)
	{
		owner = runner;
	}

	public final void doLogInfo(PayloadEvent event)
	{
		BackupSetRunner.getLogger(owner).logInfo(event.toString());
	}

	/**
	 * Logs the event text, then raises the stop status to success-with-warning only if it is
	 * exactly BS_STOP_SUCCESS, so a warning leaves an error or stop status already set in place.
	 */
	public final void doLogWarn(PayloadEvent event)
	{
		BackupSetRunner.getLogger(owner).logWarn(event.toString());

		// Without a dispatcher the status step is skipped, and the warning is only logged.
		if (BackupSetRunner.getDispatcher(owner) != null && BackupSetRunner.getDispatcher(owner).getStopStatus().equals("BS_STOP_SUCCESS"))
			BackupSetRunner.getDispatcher(owner).setStopStatus("BS_STOP_SUCCESS_WITH_WARNING");
	}

	/**
	 * An Exception payload reports its own message; any other payload reports the event text. For
	 * example, an exception with message "disk full" gives "disk full" to the local and server
	 * error logs, while the backup log still gets event.toString().
	 */
	public final void doLogError(PayloadEvent event)
	{
		Object object = event.getPayload();
		String message = (object instanceof Exception) ? ((Exception) object).getMessage() : event.toString();

		BackupSetRunner.getLogger(owner).logError(message);

		BackupSetRunner.getEvent(owner).fireLogBackupEvent(event.toString(),"",-1);

		// The error status is written whatever the current status is, so it also replaces a status
		// an interruption set before.
		if (BackupSetRunner.getDispatcher(owner) != null)
			BackupSetRunner.getDispatcher(owner).setStopStatus("BS_STOP_SUCCESS_WITH_ERROR");

		BackupSetRunner.getEvent(owner).fireLogServerErrorEvent(message);
	}

	/**
	 * Builds a server log request from the active profile's name, the profile directory used as
	 * server address, the backup set folder name, the run id and the event text, then checks the
	 * reply against the runner's event source. The warn and error handlers below follow the same
	 * steps and differ only in the request class and its reply method.
	 */
	public final void doLogServerInfo(PayloadEvent event)
	{
		Profile profile2 = BackupSetRunner.getContext(owner).getActiveProfile();
		String profileName = profile2.getName();
		String serverAddress = profile2.getDirectory();
		String message = event.toString();
		String backupSetName = BackupSetRunner.getBackupSet(owner).getFolderName();
		final String runId = BackupSetRunner.getRunId(owner);

		LogServerClient temp = new LogServerClient(profileName, serverAddress, backupSetName, runId, message, BackupSetRunner.getContext(owner));

		temp.verifyServerReply(BackupSetRunner.getEvent(owner));
	}

	public final void doLogServerWarn(PayloadEvent event)
	{
		Profile profile2 = BackupSetRunner.getContext(owner).getActiveProfile();
		String profileName = profile2.getName();
		String serverAddress = profile2.getDirectory();
		String message = event.toString();
		String backupSetName = BackupSetRunner.getBackupSet(owner).getFolderName();
		final String runId = BackupSetRunner.getRunId(owner);

		LogWarnReporter temp = new LogWarnReporter(profileName, serverAddress, backupSetName, runId, message, BackupSetRunner.getContext(owner));

		temp.checkServerReply(BackupSetRunner.getEvent(owner));
	}

	public final void doLogServerError(PayloadEvent event)
	{
		Profile profile2 = BackupSetRunner.getContext(owner).getActiveProfile();
		String profileName = profile2.getName();
		String serverAddress = profile2.getDirectory();
		String message = event.toString();
		String backupSetName = BackupSetRunner.getBackupSet(owner).getFolderName();
		final String runId = BackupSetRunner.getRunId(owner);

		ServerLogErrorRequest temp = new ServerLogErrorRequest(profileName, serverAddress, backupSetName, runId, message, BackupSetRunner.getContext(owner));

		temp.readReply(BackupSetRunner.getEvent(owner));
	}

	/**
	 * Pauses both the stop and the finish sleeper, then marks the run cancelled. Unlike the other
	 * interruption handlers, the status is formatted from BS_STOP_BY_SYSTEM_ERROR with the event
	 * text.
	 */
	public final void doInterruptedBySystemError(PayloadEvent aEvent) // backup set interrupted by system error
	{
		BackupSetRunner.getStopSleeper(owner).pause();
		BackupSetRunner.getFinishSleeper(owner).pause();

		if (BackupSetRunner.getDispatcher(owner) != null)
			BackupSetRunner.getDispatcher(owner).setStopStatus(BackupSetRunner.getMessages(owner).formatString1("BS_STOP_BY_SYSTEM_ERROR", aEvent.toString()));

		// The cancel flag is set even when there is no dispatcher to take a status.
		BackupSetRunner.setCancelled(owner, true);
	}

	/**
	 * Same steps as the system-error case, with the fixed status BS_STOP_BY_USER.
	 */
	public final void doInterruptedByUser(PayloadEvent event) // Interrupt by stop signal
	{
		BackupSetRunner.getStopSleeper(owner).pause();
		BackupSetRunner.getFinishSleeper(owner).pause();

		if (BackupSetRunner.getDispatcher(owner) != null)
			BackupSetRunner.getDispatcher(owner).setStopStatus("BS_STOP_BY_USER");

		BackupSetRunner.setCancelled(owner, true);
	}

	/**
	 * Same steps, with the fixed status BS_STOP_BY_QUOTA_EXCEEDED.
	 */
	public final void doInterruptedByQuotaExceeded(PayloadEvent aEvent) // quota exceeded
	{
		BackupSetRunner.getStopSleeper(owner).pause();
		BackupSetRunner.getFinishSleeper(owner).pause();

		if (BackupSetRunner.getDispatcher(owner) != null)
			BackupSetRunner.getDispatcher(owner).setStopStatus("BS_STOP_BY_QUOTA_EXCEEDED");

		BackupSetRunner.setCancelled(owner, true);
	}

	/**
	 * Same steps, with the fixed status BS_STOP_BY_SCHEDULER.
	 */
	public final void doInterruptedByScheduler(PayloadEvent event) // backup set scheduler stop signal
	{
		BackupSetRunner.getStopSleeper(owner).pause();
		BackupSetRunner.getFinishSleeper(owner).pause();

		if (BackupSetRunner.getDispatcher(owner) != null)
			BackupSetRunner.getDispatcher(owner).setStopStatus("BS_STOP_BY_SCHEDULER");
		BackupSetRunner.setCancelled(owner, true);
	}

	/**
	 * Empty on purpose: events sent here are accepted and dropped.
	 */
	public final void doIgnoreEvent(PayloadEvent event)
	{
	}

	/**
	 * The snapshot-start text is wrapped in the BS_GENERAL_MSG_WITH_SYMBOL format and fired three
	 * times: as local info, to the backup log and as server info.
	 */
	public final void doStartSnapshot(PayloadEvent event) // log start snapshot operation
	{
		BackupSetRunner.getEvent(owner).fireLogInfoEvent(BackupSetRunner.getMessages(owner).formatString1("BS_GENERAL_MSG_WITH_SYMBOL", BackupSetRunner.getMessages(owner).getString("SC_SNAPSHOT_START")));
		BackupSetRunner.getEvent(owner).fireLogBackupEvent(BackupSetRunner.getMessages(owner).formatString1("BS_GENERAL_MSG_WITH_SYMBOL", BackupSetRunner.getMessages(owner).getString("SC_SNAPSHOT_START")),"",-1);

		BackupSetRunner.getEvent(owner).fireLogServerInfoEvent(BackupSetRunner.getMessages(owner).formatString1("BS_GENERAL_MSG_WITH_SYMBOL", BackupSetRunner.getMessages(owner).getString("SC_SNAPSHOT_START")));
	}

	public final void doSnapshotCreated(PayloadEvent event) // log end snapshot operation
	{
		BackupSetRunner.getEvent(owner).fireLogInfoEvent(BackupSetRunner.getMessages(owner).getString("SC_SNAPSHOT_CREATED"));
		BackupSetRunner.getEvent(owner).fireLogBackupEvent(BackupSetRunner.getMessages(owner).getString("SC_SNAPSHOT_CREATED"), "", -1);

		BackupSetRunner.getEvent(owner).fireLogServerInfoEvent(BackupSetRunner.getMessages(owner).getString("SC_SNAPSHOT_CREATED"));
	}

	/**
	 * The event text is a volume ID. The shadow copy maps it to a volume name and the file
	 * separator is appended, so with "\" as separator the volume "C:" shows as "C:\".
	 */
	public final void doSnapshotDeleted(PayloadEvent event) // log delete shadow copy operation
	{
		String strVolumeID = event.toString();

		 // Get the shortcut volume name from associated with the volume ID

		String strDrive = new StringBuffer().append(BackupSetRunner.getShadowCopy(owner).getIDToVolume(strVolumeID)).append(File.separator).toString();

		BackupSetRunner.getEvent(owner).fireLogInfoEvent(BackupSetRunner.getMessages(owner).formatString1("SC_SNAPSHOT_DELETE", strDrive));
		BackupSetRunner.getEvent(owner).fireLogBackupEvent(BackupSetRunner.getMessages(owner).formatString1("SC_SNAPSHOT_DELETE", strDrive), "", -1);


		BackupSetRunner.getEvent(owner).fireLogServerInfoEvent(BackupSetRunner.getMessages(owner).formatString1("SC_SNAPSHOT_DELETE", strDrive));
	}

	/**
	 * The warning goes to the local log, the backup log and the server warn log.
	 */
	public final void doInvalidVolume(PayloadEvent event) // log invalid volume for snapshot
	{
		BackupSetRunner.getEvent(owner).fireLogWarnEvent(BackupSetRunner.getMessages(owner).formatString1("SC_VOL_INVALID", event.toString()));
		BackupSetRunner.getEvent(owner).fireLogBackupEvent(BackupSetRunner.getMessages(owner).formatString1("SC_VOL_INVALID", event.toString()),"",-1);


		BackupSetRunner.getEvent(owner).fireLogServerWarnEvent(BackupSetRunner.getMessages(owner).formatString1("SC_VOL_INVALID", event.toString()));
	}

	/**
	 * Uses the same SC_VOL_INVALID key as doInvalidVolume, so the two events give the same
	 * messages.
	 */
	public final void doSnapshotVolumeError(PayloadEvent event)
	{
		BackupSetRunner.getEvent(owner).fireLogWarnEvent(BackupSetRunner.getMessages(owner).formatString1("SC_VOL_INVALID", event.toString()));
		BackupSetRunner.getEvent(owner).fireLogBackupEvent(BackupSetRunner.getMessages(owner).formatString1("SC_VOL_INVALID", event.toString()),"",-1);


		BackupSetRunner.getEvent(owner).fireLogServerWarnEvent(BackupSetRunner.getMessages(owner).formatString1("SC_VOL_INVALID", event.toString()));
	}

	/**
	 * The event text is a retry delay in milliseconds, and an empty text falls back to 60000. It
	 * is divided by 1000 with integer division, so "90500" shows as 90 seconds. A non-numeric text
	 * makes parseInt throw NumberFormatException. Unlike the snapshot handlers, this sends nothing
	 * to the server log.
	 */
	public final void doRetry(PayloadEvent event) // log retry message
	{
		String retryTime = event.toString();

		if ("".equals(retryTime) || retryTime.equals(null))
			retryTime = "60000";

		int second = Integer.parseInt(retryTime) / 1000;

		BackupSetRunner.getEvent(owner).fireLogWarnEvent(BackupSetRunner.getMessages(owner).formatString1("SC_RETRY_MSG", Integer.toString(second)));
		BackupSetRunner.getEvent(owner).fireLogBackupEvent(BackupSetRunner.getMessages(owner).formatString1("SC_RETRY_MSG", Integer.toString(second)),"",-1);
	}



}
