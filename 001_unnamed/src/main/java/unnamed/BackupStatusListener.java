package unnamed;

/**
 * A wrapper class for the backup status listener.
 */

class BackupStatusListener extends AbstractEventAdapter {
	
	// ----------------------------------------------------------------------
    //   v a r i a b l e s
    // ----------------------------------------------------------------------
	
	/**
	 * A reference to the parent object.
	 */
	
	private final RequestGenerator owner;
	
	// ----------------------------------------------------------------------
    //   c o n s t r u c t o r
    // ----------------------------------------------------------------------
	
	/**
	 * The constructor of the wrapper class.
	 * 
	 * @param RequestGenerator owner
	 */
	
	BackupStatusListener(RequestGenerator owner) {
		this.owner = owner;
	}

	// ----------------------------------------------------------------------
    //   m e t h o d s
    // ----------------------------------------------------------------------
	
	public final void doLogWarn(PayloadEvent ce) {
	}
	
	public final void doLogError(PayloadEvent ce) {
		owner.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
		owner.eventDispatcher.fireLogBackupEvent(ce.toString(), "", -1);
	}
	
	public final void onWarning(PayloadEvent ce) {
		owner.stopStatus = "BS_STOP_SUCCESS_WITH_WARNING";
	}

	public final void onError(PayloadEvent ce) {
		owner.stopStatus = "BS_STOP_SUCCESS_WITH_ERROR";
	}
	
	public final void doInterruptedByScheduler(PayloadEvent ce) {
		owner.stopStatus = "BS_STOP_BY_SCHEDULER";
		owner.cancelled = true;
		owner.jobSink.stop();
	}

	public final void doInterruptedByUser(PayloadEvent ce) {
		owner.stopStatus = "BS_STOP_BY_USER";
		owner.cancelled = true;
		if(owner.deltaTracker != null) {
			owner.deltaTracker.fireFailed("");
		}
		owner.jobSink.stop();
	}
	
	public final void doInterruptedBySystemError(PayloadEvent ce) {
		owner.stopStatus = RequestGenerator.messages.getText("BS_STOP_BY_SYSTEM_ERROR", ce.toString());
		owner.cancelled = true;
		owner.jobSink.stop();
	}

	public final void doInterruptedByRunning(PayloadEvent ce) {
		owner.stopStatus = ce.toString();
		owner.cancelled = true;
		owner.jobSink.stop();
	}

	public final void doInterruptedByQuotaExceeded(PayloadEvent ce) {
		owner.stopStatus = "BS_STOP_BY_QUOTA_EXCEEDED";
		owner.cancelled = true;
		owner.jobSink.stop();
	}
	
	/**
	 * The progress event.
	 * 
	 * @param PayloadEvent ce
	 */
	
	public final void doSetBackupDialog(PayloadEvent ce) {
		if(ce == null) {
			return;
		}
		if(owner.totalWork <= 0) {
			return;
		}
		LongRange range = (LongRange) ce.getPayload();
		long endPos = range.end;
		long startPos = range.start;
		
		// get the total progress percentage done
		float percent = 0;
		if(startPos > 0) {
			percent = (float) startPos / owner.totalWork;
		}
		
		// set the value of the progress bar in UI
		int progressValue = (int) (percent * 100);			
		owner.eventDispatcher.fireSetTotalPercentEvent(new Integer(progressValue));
		
		// get the time information (in milliseconds)
		long timeSpent = System.currentTimeMillis() - owner.startTime;
		if(timeSpent == 0) {
			timeSpent = 1;
		}
		long speed = (startPos * 1000L) / timeSpent;
		long timeLeft = owner.totalWork - startPos;							
		if(speed > 0) {
			// if speed = 0, avoid infinity
			timeLeft /= speed;	// returns time left in seconds
		}
		else {
			timeLeft = 0;
		}
		long speedByte = (startPos * 1000L * 8L) / timeSpent;
		if(startPos < owner.totalSize) {
			ByteTotals bt = new ByteTotals();
			bt.sentBytes = timeLeft;
			bt.receivedBytes = owner.totalWork - startPos;
			
			// set the estimated time left
			owner.eventDispatcher.fireSetEstimatedTimeLeftInfoEvent(bt);
			
			TransferStats stats = new TransferStats();
			stats.bytes = startPos;
			stats.files = new Integer(owner.processedCount).longValue();
			
			// set the number of files
			owner.eventDispatcher.fireSetUploadedInfoEvent(stats);
			
			// set the kbps value
			owner.eventDispatcher.fireSetTransferRateEvent(new Long(speedByte));				
		}
		else {
			ByteTotals bt = new ByteTotals();
			bt.sentBytes = timeLeft;
			bt.receivedBytes = 0;
			
			// set the estimation time message
			owner.eventDispatcher.fireSetEstimatedTimeLeftInfoEvent(bt);
			
			TransferStats stats = new TransferStats();
			stats.bytes = owner.totalSize;
			stats.files = new Integer(owner.processedCount).longValue();
			
			// set the number of files
			owner.eventDispatcher.fireSetUploadedInfoEvent(stats);
		}
	}
}
