package unnamed;

import java.net.Socket;

/**
 * Utility that connects the client to a server through a socks4 proxy
 */
public class Socks4Connector
extends SocketConnectorBase
{
	/**
	 * Constructor
	 */
	public Socks4Connector( final String proxyAddr, final String proxyPort )
	{
		super( proxyAddr, proxyPort );		
	}
	
	/**
	 * @see SocketConnectorBase.openSocket(String targetAddr, String targetPort)
	 */
	protected final Socket openSocket( final String targetAddr, final String targetPort ) 
	throws ResourceIOException
	{
		return NetworkFactory.instance.openProxySocket( targetAddr , targetPort, proxyHost, proxyPort, "", "", "S4S" );
	}
	
	/**
	 * @return the scheme used when building URLs with this connector
	 */
	protected final String getScheme()
	{
		return "https://";
	}
	
}
