/*
 * Exception type extending ProxyException whose default message is the bundle entry for
 * LocalizedMessages.BUNDLE_NAME; one LocalizedMessages instance is created at class load and
 * shared.
 */
package unnamed;

public class LocalizedLabel extends ProxyException
{
    private static final LocalizedMessages bundle;
    static
    {
        bundle = new LocalizedMessages();
    }

    public LocalizedLabel()
    {
        this(bundle.getString(LocalizedMessages.BUNDLE_NAME));
    }

    public LocalizedLabel(String key)
    {
        super(key);
    }

    static final LocalizedMessages getBundle()
    {
        return bundle;
    }
}
