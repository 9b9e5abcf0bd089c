package unnamed;

import java.util.EventListener;

/**
 * Listens to log change.
 *
 */
public interface LogListener2 extends EventListener
{
  


	/**
   * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogInfo(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogWarn(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogError(PayloadEvent event);



  

	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogDebug(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogTrace(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogServerInfo(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogServerWarn(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogServerError(PayloadEvent event);


	

	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doFSError(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doStartBackup(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doStartSnapshot(PayloadEvent event);




	

	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSnapshotCreated(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSnapshotDeleted(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doInvalidVolume(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSnapshotVolumeError(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doRetry(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doCompleted(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doNoMoreRequest(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSetTotalNoProcess(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSetTotalSize(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSetTotalPercent(PayloadEvent event);




	

	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSetCurrentFilename(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSetBackupDialog(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSetUploadedInfo(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSetTransferRate(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doSetEstimatedTimeLeftInfo(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doInterruptedByUser(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doInterruptedBySystemError(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doInterruptedByRunning(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doInterruptedByScheduler(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doInterruptedByQuotaExceeded(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doIgnoreEvent(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doShowLocalPercentStatus(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doShowLocalCurrentStatus(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doShowLocalTotalStatus(PayloadEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogBackup(PayloadEvent event);




} // class
