/*
 * Broadcasts restore-progress events to registered listeners. Each fire method wraps its payload
 * in a PayloadEvent whose source is this broadcaster and calls one listener method on every
 * registered listener in turn. Most fire methods cast each listener to BackupProgressListener, and
 * fireBytesRestored and fireFileProcessed cast to RestoreEventAdapterBase. A listener that is not
 * of the expected type therefore makes that fire call throw ClassCastException. Fire names do not
 * always match the callback they reach: for example, fireProgress calls doResumeRestore and
 * fireWarning calls doRestoreFileDone.
 */
package unnamed;

import java.util.EventListener;
import java.util.Vector;

public class EventBroadcaster2
	implements EventSource
{

    /**
     * Listener list shared by every fire method. It starts with room for 5 and grows by 5 at a
     * time.
     */
    private Vector listeners;

{
	listeners = new Vector(5, 5);
}
    public EventBroadcaster2()
    {
    }

    public final void fireStartRestore(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        // size() is re-read on every pass, so a listener added during dispatch is also called for
        // this event. Removing a listener during dispatch shifts later ones down, and the next one
        // can be skipped.
        for (int i = 0; i < listeners.size(); i++) {
            ((BackupProgressListener) listeners.elementAt(i)).doStartRestore(event);
        }
    }

    public final void fireStopRestore(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).doStopRestore(event);
    }

    public final void fireProgress(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).doResumeRestore(event);
    }

    public final void fireFileStatus(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).doRetryRestoreFile(event);
    }

    public final void fireErrorStatus(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).doSkipRestoreFile(event);
    }

    public final void fireWarning(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).doRestoreFileDone(event);
    }

    public final void fireFileDownloaded(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).doFileDownloaded(event);
    }

    public final void fireFileSize(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).doSetCurrentFileSize(event);
    }

    public final void fireFileInfo(String name, String path, int index)
    {
		// Name, path and index are packed into one PathInfo, because listeners receive a single
		// payload object.
		PathInfo info = new PathInfo();
		info.name = name;
		info.path = path;
		info.index = index;
        PayloadEvent event = null;
        event = new PayloadEvent(this, info);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).onFileInfo(event);
    }

    public final void fireCount(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).onCount(event);
    }

    public final void fireTransfer(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).onTransfer(event);
    }

    public final void fireSummary(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).onSummary(event);
    }
    
    public final void fireSize(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).onSize(event);
    }

    public final void fireRestoreComplete(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((BackupProgressListener) listeners.elementAt(i)).doRestoreComplete(event);
    }

    // the bytes restored so far (RestoreEventListener.onProgress)
    public final void fireBytesRestored(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((RestoreEventAdapterBase) listeners.elementAt(i)).onProgress(event);
    }

    // a file is done; -1 keeps the byte count (RestoreEventListener.onProgress)
    public final void fireFileProcessed(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++)
            ((RestoreEventAdapterBase) listeners.elementAt(i)).onProgress(event);
    }

    public final void fireMessage(Object event2)
    {
        PayloadEvent event = null;
        event = new PayloadEvent(this, event2);
        for (int i = 0; i < listeners.size(); i++) {
            ((BackupProgressListener) listeners.elementAt(i)).onMessage(event);
        }
    }

    public final void addListener(EventListener listener)
    {
        // Duplicates are not rejected, so a listener added twice receives each event twice.
        listeners.addElement(listener);
    }

    public final void removeListener(EventListener listener)
    {
        // removeElement drops only the first matching entry, so a listener added twice needs two
        // removals.
        listeners.removeElement(listener);
    }
}
