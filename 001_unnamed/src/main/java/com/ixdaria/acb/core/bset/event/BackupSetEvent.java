package com.ixdaria.acb.core.bset.event;

import java.util.EventListener;
import java.util.LinkedList;

import unnamed.EventSource;
import unnamed.ItemRecord;
import unnamed.LogListener2;
import unnamed.PayloadEvent;

/*
 * BackupSetEvent reports what a backup set run does (log lines, progress,
 * interruptions) to the listeners registered with it. Each fireXxx method
 * hands a PayloadEvent to the matching LogListener2 method of every listener.
 */
public class BackupSetEvent implements EventSource
{
    // ..........................................................................
    // private

    private LinkedList llListeners;

    // ..........................................................................
    // constructor

    public BackupSetEvent()
    {
        llListeners = new LinkedList();
    }

    // ..........................................................................
    // Event Source implementation

    public final synchronized void addListener(EventListener listener)
    {
        llListeners.add(listener);
    }

    public final synchronized void removeListener(EventListener listener)
    {
        llListeners.remove(listener);
    }

    private final synchronized Object[] getListeners()
    {
        return llListeners.toArray();
    }

    public final void fireLogInfoEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doLogInfo(e);
    }

    public final void fireLogWarnEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doLogWarn(e);
    }

    public final void fireLogErrorEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doLogError(e);
    }

    public final void fireLogServerInfoEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doLogServerInfo(e);
    }

    public final void fireLogServerWarnEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doLogServerWarn(e);
    }

    public final void fireLogServerErrorEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doLogServerError(e);
    }

    public final void fireFSErrorEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doFSError(e);
    }

    public final void fireStartBackupEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doStartBackup(e);
    }

    public final void fireStartSnapShotEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doStartSnapshot(e);
    }

    public final void fireCompletedEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doCompleted(e);
    }

    public final void fireNoMoreRequestEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doNoMoreRequest(e);
    }

    public final void fireSetTotalNoProcessEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doSetTotalNoProcess(e);
    }

    public final void fireSetTotalSizeEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doSetTotalSize(e);
    }

    public final void fireSetTotalPercentEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doSetTotalPercent(e);
    }

    public final void fireSetCurrentFilenameEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doSetCurrentFilename(e);
    }

    public final void fireSetBackupDialogEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doSetBackupDialog(e);
    }

    public final void fireSetUploadedInfoEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doSetUploadedInfo(e);
    }

    public final void fireSetTransferRateEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doSetTransferRate(e);
    }

    public final void fireSetEstimatedTimeLeftInfoEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doSetEstimatedTimeLeftInfo(e);
    }

    public final void fireInterruptedByUserEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doInterruptedByUser(e);
    }

    public final void fireInterruptedBySystemEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doInterruptedBySystemError(e);
    }

    public final void fireInterruptedByRunning(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doInterruptedByRunning(e);
    }

    public final void fireInterruptedBySchedulerEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doInterruptedByScheduler(e);
    }

    public final void fireInterruptedByQuotaExceededEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doInterruptedByQuotaExceeded(e);
    }

    public final void fireShowLocalPercentStatusEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doShowLocalPercentStatus(e);
    }

    public final void fireShowLocalCurrentStatus(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doShowLocalCurrentStatus(e);
    }

    public final void fireShowLocalTotalStatusEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doShowLocalTotalStatus(e);
    }

    /**
     * Logs a line of the backup log; its payload is an ItemRecord (title, description, count).
     * @param sMessage the line
     * @param sFilename the file the line is about ("" if none)
     * @param iType the file's percent done (-1 if none)
     */
    public final void fireLogBackupEvent(String sMessage, String sFilename, int iType)
    {
        ItemRecord record = new ItemRecord();
        record.title = sMessage;
        record.description = sFilename;
        record.count = iType;
        PayloadEvent e = new PayloadEvent(this, record);
        Object[] listeners = getListeners();

        for (int i = 0; i < listeners.length; i++)
            ((LogListener2) listeners[i]).doLogBackup(e);
    }
}
