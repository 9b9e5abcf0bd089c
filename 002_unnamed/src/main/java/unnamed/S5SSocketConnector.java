package unnamed;

import java.net.Socket;

/**
 * Socket connector using the S5S connection type.
 */
public class S5SSocketConnector extends SocketConnectorBase {

	/**
	 * Creates an instance
	 */
	public S5SSocketConnector(final String serverName, final String username, final String password,
			final String fileName) {
		super(serverName, username, password, fileName);
	}

	/** Creates a S5S socket. */
	protected final Socket openSocket(final String host, final String port) throws ResourceIOException {
		return NetworkFactory.instance.createSocket(host, port, this.proxyHost, this.proxyPort, this.proxyUsername,
				this.proxyPassword, "S5S");
	}

	/**
	 * Gets "https://" as the scheme
	 */
	protected final String getScheme() {
		return "https://";
	}
}
