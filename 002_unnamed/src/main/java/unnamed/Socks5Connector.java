package unnamed;

import java.net.Socket;
import java.net.SocketException;

public class Socks5Connector extends NetworkFactory
{
	/**
	 * Constructor
	 * @param proxyAddr
	 * @param proxyPort
	 * @param username
	 * @param password
	 */
	public Socks5Connector( final String proxyAddr, final String proxyPort, final String username, final String password )
	{
		super( proxyAddr, proxyPort, username, password );				
	}
	
	/**
	 * @see NetworkFactory.openSocket(String targetAddr, String targetPort)
	 */
	protected final synchronized Socket openSocket( final String targetAddr, final String targetPort ) 
	throws SocketException, ResourceIOException
  {
  	// create a socket connecting to the proxy server address and 
  	// port.
		final Socket socket = NetworkFactory.instance.openProxySocket( targetAddr, targetPort, proxyHost, proxyPort, username, password, "S5" );		
    
		negotiate( socket );
		
  	// return socket already connected through a proxy
  	return socket;  	
  }	
	
}
