/*
 * A LocalizedLabel subclass whose default text comes from the bundle entry under
 * MessageKeys.DEFAULT_ERROR.
 */
package unnamed;

public class LocalizedException extends LocalizedLabel
{
    public LocalizedException()
    {
        this(LocalizedLabel.getBundle().getMessage(MessageKeys.DEFAULT_ERROR));
    }

    public LocalizedException(String errorMessage)
    {
        super(errorMessage);
    }
}
