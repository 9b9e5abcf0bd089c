package com.ixdaria.afc.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Factory of SSL sockets: direct, through an HTTP proxy or through a SOCKS
 * proxy, and SSL server sockets. The implementation is loaded by name.
 */
public abstract class SSLSocket
{
	private static final String IMPLEMENTATION = "unnamed.SecureSocketHelper";

	public static SSLSocket getInstance()
		throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		return (SSLSocket) Class.forName(IMPLEMENTATION).newInstance();
	}

	public abstract Socket getSSLSocket(String host, int port) throws IOException;

	public abstract Socket getSSLSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
		String proxyUser, String proxyPassword) throws IOException;

	public abstract Socket getSSLSocketThruSocks(String host, int port, String socksHost, int socksPort,
		String proxyUser, String proxyPassword) throws IOException;

	public abstract ServerSocket getSSLServerSocket(String address, int port, int backlog,
		InputStream keyStore, String password);
}
