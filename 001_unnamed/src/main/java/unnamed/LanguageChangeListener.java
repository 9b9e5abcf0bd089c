package unnamed;

import java.util.EventListener;

/**
 * Listener registered with IconImages.userSettings; refreshText() is called
 * after the user has switched the display language.
 */
public abstract class LanguageChangeListener
    implements EventListener
{
    public abstract void refreshText();
}
