package unnamed;

/**
 * Keys of the messages of LocalizedMessages.
 */
public interface MessageKeys
{
	// the default message of an exception that has none
	public static final String DEFAULT_ERROR = LocalizedMessages.BUNDLE_NAME;
}
