package unnamed;

import java.util.EventListener;

/**
 * Listener registered with IconImages.userSettings.runLater(..); packDialog()
 * is called on the event thread once the content is validated and again
 * whenever the component sizes are updated.
 */
public abstract class DialogResizeAdapter
    implements EventListener, Runnable
{
    public abstract void packDialog();

    public final void run()
    {
        packDialog();
    }
}
