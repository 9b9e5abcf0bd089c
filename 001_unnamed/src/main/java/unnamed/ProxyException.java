package unnamed;

/**
 * Thrown when a connection through a proxy server fails.
 *
 */
public class ProxyException extends ResourceIOException
{
	private static final ExceptionResources2 messages = new ExceptionResources2();

	public ProxyException(String message)
	{
		super(message);
	}

	static final ExceptionResources2 getLanguageBundle()
	{
		return messages;
	}
}
