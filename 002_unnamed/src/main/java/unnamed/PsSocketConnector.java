package unnamed;

import java.net.Socket;

/**
 * Socket connector using the PS connection type.
 */
public class PsSocketConnector extends SocketConnectorBase {

	/**
	 * Creates an instance.
	 */
	public PsSocketConnector(final String serverName, final String username, final String password,
			final String fileName) {
		super(serverName, username, password, fileName);
	}

	/** Creates a PS socket. */
	protected final Socket openSocket(final String host, final String port) throws ResourceIOException {
		return NetworkFactory.instance.createSocket(host, port, this.proxyHost, this.proxyPort, this.proxyUsername,
				this.proxyPassword, "PS");
	}

	/**
	 * Gets "https://" as the scheme
	 */
	protected final String getScheme() {
		return "https://";
	}
}
