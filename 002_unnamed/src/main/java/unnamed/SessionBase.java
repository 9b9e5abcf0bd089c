package unnamed;

/**
 * Base class of the sessions: holds the protocol options of the session.
 */
public class SessionBase
{
	private ProtocolOptions options;

	public SessionBase( final ProtocolOptions options )
	{
		this.options = options;
	}
}
