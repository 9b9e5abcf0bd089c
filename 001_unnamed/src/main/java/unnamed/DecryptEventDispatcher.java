/*
 * Broadcasts decryption progress to registered listeners. Each fire method wraps its payload in a
 * single PayloadEvent, with this dispatcher as the source. It hands that same event to one
 * DecryptListener callback on every listener, in the order they were registered.
 */
package unnamed;

import java.util.EventListener;
import java.util.Vector;

public class DecryptEventDispatcher implements EventSource {
    /**
     * Listeners in registration order. Duplicates are kept, so a listener added twice is called
     * twice. removeElement drops only the first match.
     */
    private Vector listeners = new Vector(5,5);

    public final void fireStartDecrypt(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        // Size is reread on each pass. If a listener removes itself during its callback, the one
        // after it shifts into its slot and is not called this round.
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doStartDecrypt(evt);
    }
    
    public final void fireStopDecrypt(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doStopDecrypt(evt);
    }

    public final void fireFileDecrypted(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doFileDecrypted(evt);
    }

    /**
     * Dispatches to doSetCurrentFileDecrypted on each listener.
     */
    public final void fireDecryptFinished(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doSetCurrentFileDecrypted(evt);
    }

    public final void fireCurrentFilename(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doSetCurrentFilename(evt);
    }

    public final void fireCurrentFileSize(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doSetCurrentFileSize(evt);
    }
    
    public final void fireDecryptProgress(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doSetDecryptProgress(evt);
    }

    public final void fireSetSaveTo(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doSetSaveTo(evt);
    }
    
    public final void fireShowStatus(Object payload) {
        PayloadEvent evt = new PayloadEvent(this, payload);
        for (int i=0; i < listeners.size(); i++)
            ((DecryptListener)listeners.elementAt(i)).doShowStatus(evt);
    }    
    
    /**
     * Accepts any EventListener, but every fire method casts each entry to DecryptListener. Any
     * other kind of listener makes the next fire throw ClassCastException.
     */
    public final void addListener(EventListener evt) {
        listeners.addElement(evt);
    }

    public final void removeListener(EventListener evt) {
        listeners.removeElement(evt);
    }
}
