/*
 * Session built on SessionBase with a new ProtocolOptions instance.
 */
package unnamed;

/**
 * DefaultSession
 */

public class DefaultSession extends SessionBase{
    public DefaultSession() {
		super( new ProtocolOptions() );
	}
}
