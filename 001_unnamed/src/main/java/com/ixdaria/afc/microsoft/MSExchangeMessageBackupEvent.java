/*
 * Passes message-backup output to registered listeners at four levels: info, warn, error and
 * debug. Each fire method wraps the payload as given in one PayloadEvent. It then passes that
 * event, in registration order, to the matching method of each listener in the list.
 */
package com.ixdaria.afc.microsoft;

import java.util.EventListener;
import java.util.Iterator;
import java.util.LinkedList;

import unnamed.EventSource;
import unnamed.PayloadEvent;

public class MSExchangeMessageBackupEvent implements EventSource
{
    private final static MSExMessageRes MSEXMSG_RES = new MSExMessageRes();
    
    // ..........................................................................
    // private
    
    private LinkedList llListeners;
    
    // ..........................................................................
    // constructor
    
    public MSExchangeMessageBackupEvent()
    { llListeners = new LinkedList(); }
    
    // ..........................................................................
    // Event Source implementation
    
    public interface Listener extends EventListener
    {
    	public void doInfo(PayloadEvent e);
        public void doWarn(PayloadEvent e);
        public void doError(PayloadEvent e);
        /**
         * Debug is the fourth level this listener type adds, so implementers must supply all four
         * methods or extend Adapter.
         */
        public void doDebug(PayloadEvent e);
    }
    
    public abstract static class Adapter implements Listener
    {
        public void doInfo(PayloadEvent e) {}
        public void doWarn(PayloadEvent e) {}
        public void doError(PayloadEvent e) {}
        public void doDebug(PayloadEvent e) {}
    }
    
    public final void fireInfoEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        // Each listener must implement Listener, or the cast in the loop throws ClassCastException
        // and stops delivery to those after it.
        Iterator i = llListeners.iterator();
        
        while(i.hasNext()) ((Listener)i.next()).doInfo(e);
    }
    
    public final void fireWarnEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Iterator i = llListeners.iterator();
        
        while(i.hasNext()) ((Listener)i.next()).doWarn(e);
    }
    
    public final void fireErrorEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Iterator i = llListeners.iterator();
        
        while(i.hasNext()) ((Listener)i.next()).doError(e);
    }

    public final void fireDebugEvent(Object oPayload)
    {
        PayloadEvent e = new PayloadEvent(this, oPayload);
        Iterator i = llListeners.iterator();
        
        while(i.hasNext()) ((Listener)i.next()).doDebug(e);
    }
    
    // ..........................................................................
    // Event Source contract
    
    public final void addListener(EventListener listener)
    { llListeners.add(listener); }
    
    /**
     * Removes only the first equal entry. Because addListener keeps duplicates, a listener added
     * twice is notified twice until it is removed twice.
     */
    public final void removeListener(EventListener listener)
    { llListeners.remove(listener); }
    
    /**
     * After clearing, the fire methods still run but reach no listener.
     */
    public final void removeAllListeners()
    { llListeners.clear(); }
}
