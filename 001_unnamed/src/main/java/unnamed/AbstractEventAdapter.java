/*
 * Supplies an empty body for each notification method declared here, each taking a PayloadEvent,
 * so a subclass can override only the events it handles and ignore the rest. The class is abstract
 * and is only used through subclasses. None of its methods keep state or call one another, so no
 * order of calls is required.
 */
package unnamed;

/**
 * Empty implementations of the LogListener2 notifications.
 */
public abstract class AbstractEventAdapter 
    implements LogListener2 
{
    /**
     * Log-level notifications. Nothing happens for them unless a subclass overrides them.
     */
    public void doLogInfo(PayloadEvent aEvent){}
    public void doLogWarn(PayloadEvent aEvent){}
    public void doLogError(PayloadEvent aEvent){}

    public void doLogDebug(PayloadEvent aEvent) {}
    public void doLogTrace(PayloadEvent aEvent) {}
    public void doLogServerInfo(PayloadEvent aEvent) {}
    public void doLogServerWarn(PayloadEvent aEvent) {}
    public void doLogServerError(PayloadEvent aEvent) {}
    public void doFSError(PayloadEvent aEvent) {}
    /**
     * Backup and snapshot lifecycle notifications, empty by default like the others.
     */
    public void doStartBackup(PayloadEvent aEvent) {}

    public void doStartSnapshot(PayloadEvent aEvent) {}
    public void doSnapshotCreated(PayloadEvent aEvent) {}
    public void doSnapshotDeleted(PayloadEvent aEvent) {}
    public void doInvalidVolume(PayloadEvent aEvent) {}

    public void doSnapshotVolumeError(PayloadEvent aEvent) { }
    public void doRetry(PayloadEvent aEvent) { }
    public void doCompleted(PayloadEvent aEvent) { }
    public void doNoMoreRequest(PayloadEvent aEvent) { }
    
    /**
     * Progress updates (totals, current file name, uploaded info) also do nothing here, so a
     * listener that shows no progress need not implement them.
     */
    public void doSetTotalNoProcess(PayloadEvent aEvent) { }
    public void doSetTotalSize(PayloadEvent aEvent) { }
    public void doSetTotalPercent(PayloadEvent aEvent) { }
    public void doSetCurrentFilename(PayloadEvent aEvent) { }
    public void doSetBackupDialog(PayloadEvent aEvent) { }
    public void doSetUploadedInfo(PayloadEvent aEvent) { }

    public void doSetTransferRate(PayloadEvent aEvent) { }
    public void doSetEstimatedTimeLeftInfo(PayloadEvent aEvent) { }
    /**
     * One notification per interruption cause. A subclass that must react to every interruption
     * has to override each of them, since they share no common method.
     */
    public void doInterruptedByUser(PayloadEvent aEvent) { }
    public void doInterruptedBySystemError(PayloadEvent aEvent){ }
    public void doInterruptedByRunning(PayloadEvent aEvent){ }
    public void doInterruptedByScheduler(PayloadEvent aEvent){ }

    public void doInterruptedByQuotaExceeded(PayloadEvent aEvent){ }
    public void doIgnoreEvent(PayloadEvent aEvent){ }
    public void doShowLocalPercentStatus(PayloadEvent aEvent){ }
    public void doShowLocalCurrentStatus(PayloadEvent aEvent){ }
    public void doShowLocalTotalStatus(PayloadEvent aEvent){ }
    public void doLogBackup(PayloadEvent aEvent){ }
    
    
}
//--------------------------------------------------------------------------
// end class AbstractEventAdapter
//--------------------------------------------------------------------------
