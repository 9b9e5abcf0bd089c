package unnamed;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

/**
 * Event source of the user interface settings (IconImages.userSettings):
 * tells the open windows that the language, the user profile or the size of
 * the components has changed.
 */
public class UserSettings extends ListenerSource
{
    private Vector changeListeners = new Vector(5, 5);

    public final synchronized void addChangeListener(ChangeListener listener)
    {
        addListener(listener);
        changeListeners.addElement(listener);
    }

    public final void runLater(DialogResizeAdapter adapter)
    {
        addListener(adapter);
        SwingUtilities.invokeLater(adapter);
    }

    public final void updateComponentSize()
    {
        Object[] listeners = copyListeners(getListeners());
        for (int i = 0; i < listeners.length; i++)
        {
            if (listeners[i] instanceof DialogResizeAdapter)
            {
                SwingUtilities.invokeLater((DialogResizeAdapter) listeners[i]);
            }
        }
    }

    public final void onLanguageChanged()
    {
        Object[] listeners = copyListeners(getListeners());
        for (int i = 0; i < listeners.length; i++)
        {
            if (listeners[i] instanceof LanguageChangeListener)
            {
                ((LanguageChangeListener) listeners[i]).refreshText();
            }
        }
    }

    public final void fireChanged()
    {
        Object[] listeners = copyListeners(changeListeners);
        javax.swing.event.ChangeEvent event = new javax.swing.event.ChangeEvent(this);
        for (int i = 0; i < listeners.length; i++)
        {
            ((ChangeListener) listeners[i]).stateChanged(event);
        }
    }

    private final synchronized Object[] copyListeners(Collection listeners)
    {
        return listeners.toArray();
    }
}
