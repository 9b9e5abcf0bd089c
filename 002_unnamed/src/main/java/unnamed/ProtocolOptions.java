package unnamed;

/**
 * Options of the protocol used by a session.
 */
public class ProtocolOptions
{
	public ProtocolOptions()
	{
	}
}
