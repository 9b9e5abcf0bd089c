/*
 * HTTP POST client whose sockets come from the shared connection pool with type tag "S4" and two
 * empty strings, and are configured before they are returned.
 */
package unnamed;

import java.net.Socket;
import java.net.SocketException;

public class Socks4Connection extends HttpPostClient {
	public Socks4Connection(String server, String port) {
		super(server, port);
	}
	
	protected synchronized final Socket openSocket(String userName, 
        String password) throws SocketException, 
		  ProxyException {
		Socket socket = HttpPostClient.connectionPool.getSocket(
			userName, password, serverHost, serverPort, "", "", "S4");

		configureSocket(socket);
		
		return (socket);
	}
}
