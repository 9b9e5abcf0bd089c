/*
 * Turns Exchange full-backup progress steps into events for registered listeners. Callers register
 * listeners through addListener and then call the fire methods. The info, warn and error methods
 * wrap a payload in one PayloadEvent and hand it to each listener in registration order. The step
 * methods cover the start and end of a backup, server, service, storage group, database or log
 * backup, and log truncation. Each step method formats a message from a resource key in the shared
 * MSExchangeRes and the payload's text, and routes it through fireInfoEvent.
 */
package com.ixdaria.afc.microsoft;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.EventSource;
import unnamed.PayloadEvent;

/*
 * MSExchangeBackupEvent specializes in Exchange full backup information to reflect
 * Exchange backup hierarchy, e.g. start a server backup, start a database backup, etc.
 */
public class MSExchangeBackupEvent implements EventSource
{
    /**
     * Static, so every instance formats its step messages through this one MSExchangeRes object.
     */
    private final static MSExchangeRes MSEXCHANGE_RES
                                       = new MSExchangeRes();
    
    // ..........................................................................
    // private
    
    private LinkedList llListeners;
    
    // ..........................................................................
    // constructor
    
    public MSExchangeBackupEvent()
    {
        // The list starts empty, so firing before any listener is added builds the event but calls
        // nobody.
        llListeners = new LinkedList();
    }
    
    // ..........................................................................
    // Event Source implementation
    
    public interface Listener extends EventListener
    {
        public void doInfo(PayloadEvent e);
        public void doWarn(PayloadEvent e);
        public void doError(PayloadEvent e);
    }
    
    /**
     * Subclasses override only the levels they need; the others do nothing.
     */
    public abstract static class Adapter implements Listener
    {
        public void doInfo(PayloadEvent e) {}
        public void doWarn(PayloadEvent e) {}
        public void doError(PayloadEvent e) {}
    }
    
    public final void fireInfoEvent(Object oPayload)
    {
        // One event is built per call, and the same instance reaches each listener in turn.
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Iterator i = llListeners.iterator();
        
        // The cast requires each registered listener to implement Listener. One added through
        // addListener that does not will throw ClassCastException here, and listeners after it are
        // not notified. A listener that adds or removes listeners during this loop may make the
        // iterator throw ConcurrentModificationException.
        while(i.hasNext())
            ((Listener)i.next()).doInfo(e);
    }
    
    public final void fireWarnEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Iterator i = llListeners.iterator();
        
        while(i.hasNext())
            ((Listener)i.next()).doWarn(e);
    }
    public final void fireErrorEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Iterator i = llListeners.iterator();
        
        while(i.hasNext())
            ((Listener)i.next()).doError(e);
    }
    public final void fireStartBackupEvent(Object oPayload)
    {
        // toString is called on oPayload directly, so a null payload throws NullPointerException
        // before any listener is reached; the same holds for each step method below.
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.START_BACKUP, oPayload.toString()));
    }
    public final void fireEndBackupEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.END_BACKUP, oPayload.toString()));
    }
    public final void fireStartBackupServerEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.START_BACKUP_SERVER, oPayload.toString()));
    }
    public final void fireEndBackupServerEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.END_BACKUP_SERVER, oPayload.toString()));
    }
    public final void fireStartBackupServiceEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.START_BACKUP_SERVICE, oPayload.toString()));
    }
    public final void fireEndBackupServiceEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.END_BACKUP_SERVICE, oPayload.toString()));
    }
    public final void fireStartBackupStorageGroupEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.START_BACKUP_STORAGE_GROUP, oPayload.toString()));
    }
    public final void fireEndBackupStorageGroupEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.END_BACKUP_STORAGE_GROUP, oPayload.toString()));
    }
    public final void fireStartBackupDatabaseEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.START_BACKUP_DATABASE, oPayload.toString()));
    }
    public final void fireEndBackupDatabaseEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.END_BACKUP_DATABASE, oPayload.toString()));
    }
    public final void fireStartBackupFileEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.START_BACKUP_FILE, oPayload.toString()));
    }
    public final void fireEndBackupFileEvent(Object oPayload)
    {
        // the message is built but no event is fired
        MSEXCHANGE_RES.formatString1(MSExchangeRes.END_BACKUP_FILE, oPayload.toString());
    }
    public final void fireStartBackupLogEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.START_BACKUP_LOG, oPayload.toString()));
    }
    public final void fireEndBackupLogEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.END_BACKUP_LOG, oPayload.toString()));
    }
    public final void fireStartTruncateLogEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.START_TRUNCATE_LOG, oPayload.toString()));
    }
    /**
     * REMOVE_LOG_FILE is a single message rather than a start/end pair, and like the others it is
     * fired at info level.
     */
    public final void fireRemoveLogFileEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.REMOVE_LOG_FILE, oPayload.toString()));
    }
    public final void fireEndTruncateLogEvent(Object oPayload)
    {
        fireInfoEvent(MSEXCHANGE_RES.formatString1(MSExchangeRes.END_TRUNCATE_LOG, oPayload.toString()));
    }

    // ..........................................................................
    // Event Source contract
    
    public final void addListener(EventListener listener)
    { llListeners.add(listener); }
    
    /**
     * addListener does not check for duplicates, so a listener added twice is notified twice per
     * event. This removes only the first matching entry, and does nothing if none matches.
     */
    public final void removeListener(EventListener listener)
    { llListeners.remove(listener); }
    
    /**
     * After clearing, the fire methods still build events but reach no listener.
     */
    public final void removeAllListeners()
    { llListeners.clear(); }
    
}
