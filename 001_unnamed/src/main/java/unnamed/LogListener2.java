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
	void doLogInfo(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogWarn(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogError(ChangeEvent event);



  

	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogDebug(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogTrace(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogFatal(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogNotice(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogStatus(ChangeEvent event);


	

	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogProgress(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogMessage(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogSummary(ChangeEvent event);




	

	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogHeader(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogFooter(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogDetail(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogStart(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogEnd(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogPause(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogResume(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogCancel(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogAbort(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogRetry(ChangeEvent event);




	

	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogSkip(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogTimeout(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogConnect(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogDisconnect(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogUpload(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogDownload(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogDelete(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogRename(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogMove(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogCopy(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogList(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogRefresh(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogReplicate(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogRestore(ChangeEvent event);




	/**
	 * A log event listener.
   *
	 * @param event 	Log change event
	 */
	void doLogBackup(ChangeEvent event);




} // class
