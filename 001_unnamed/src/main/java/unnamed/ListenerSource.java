/*
 * Keeps a list of EventListener objects for subclasses; add and remove lock this object, while
 * getListeners hands back the live Vector itself rather than a copy.
 */
package unnamed;

import java.util.Collection;
import java.util.EventListener;
import java.util.Vector;

public abstract class ListenerSource implements EventSource
{
    private Vector listeners = new Vector(5, 5);

    public ListenerSource()
    {
    }

    public final Collection getListeners()
    {
        return listeners;
    }

    public final synchronized void addListener(EventListener listener)
    {
        listeners.addElement(listener);
    }

    public final synchronized void removeListener(EventListener listener)
    {
        listeners.removeElement(listener);
    }
}
