/*
 * Exception whose no-argument constructor takes its message from the ProxyException language
 * bundle under CANNOT_CONNECT_KEY.
 */
package unnamed;

public class DefaultSettings extends ProxyException
{
	public DefaultSettings()
	{
		this(ProxyException.getLanguageBundle().getString(ExceptionResources2.CANNOT_CONNECT_KEY));
	}

	public DefaultSettings(String message)
	{
		super(message);
	}
}
