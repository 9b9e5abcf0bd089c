/*
 * An HttpPostClient that opens sockets from the shared connection pool, using this client's server
 * and proxy settings.
 */
package unnamed;

import java.net.Socket;
import java.net.SocketException;

public class SocketFactory extends HttpPostClient {	

	public SocketFactory (String aServerHost, String aServerUrl, String aProxyHost, String aProxyUser)
	{
		super(aServerHost, aServerUrl, aProxyHost, aProxyUser);
	}

    protected final synchronized Socket openSocket (final String intServerHost, final String intServerPort) throws SocketException, ProxyException 
	{		
		// Because the method is synchronized, calls on one instance fetch pooled sockets one at a
		// time.
		Socket socket = connectionPool.getSocket(intServerHost, intServerPort,this.serverHost, this.serverPort, this.proxyUser, this.proxyPassword,"S5");
		configureSocket(socket);
		
		return socket;
	}
}
