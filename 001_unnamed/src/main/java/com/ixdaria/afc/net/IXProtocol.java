package com.ixdaria.afc.net;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Base64;

import unnamed.ServerConfig;

/**
 * Socket helpers: plain sockets through an HTTP proxy (CONNECT) or a SOCKS
 * proxy, and the SSL server socket of a receiver.
 */
public class IXProtocol
{
	public static Socket getSocketThruProxy(String host, int port, String proxyHost, int proxyPort,
		String proxyUser, String proxyPassword) throws IOException
	{
		Socket socket = new Socket(proxyHost, proxyPort);
		doProxyHandshake(socket, host, port, proxyUser, proxyPassword);
		return socket;
	}

	public static Socket getSocketThruSocks(String host, int port, String socksHost, int socksPort,
		String proxyUser, String proxyPassword) throws IOException
	{
		Socket socket = new Socket(socksHost, socksPort);
		doSocksHandshake(socket, host, port, proxyUser, proxyPassword);
		return socket;
	}

	/**
	 * Asks the HTTP proxy on the socket for a tunnel to host:port (CONNECT),
	 * with basic authentication when a proxy user is given.
	 */
	public static void doProxyHandshake(Socket socket, String host, int port, String proxyUser,
		String proxyPassword) throws IOException
	{
		StringBuffer request = new StringBuffer();
		request.append("CONNECT ").append(host).append(":").append(port).append(" HTTP/1.0\r\n");
		request.append("Host: ").append(host).append(":").append(port).append("\r\n");
		if (proxyUser != null && !"".equals(proxyUser))
		{
			String credentials = proxyUser + ":" + (proxyPassword == null ? "" : proxyPassword);
			request.append("Proxy-Authorization: Basic ")
				.append(Base64.getEncoder().encodeToString(credentials.getBytes("ISO-8859-1"))).append("\r\n");
		}
		request.append("\r\n");

		OutputStream out = socket.getOutputStream();
		out.write(request.toString().getBytes("ISO-8859-1"));
		out.flush();

		// read the reply header byte by byte: what follows it belongs to the tunnel
		InputStream in = socket.getInputStream();
		String statusLine = readLine(in);
		for (String line = statusLine; !"".equals(line); line = readLine(in))
		{
		}
		String[] status = statusLine.split(" ");
		if (status.length < 2 || !status[0].startsWith("HTTP/") || !"200".equals(status[1]))
		{
			throw new IOException("[IXProtocol.doProxyHandshake] Proxy " + socket.getInetAddress()
				+ " refused the connection to " + host + ":" + port + ": " + statusLine);
		}
	}

	/**
	 * Asks the SOCKS proxy on the socket for a connection to host:port:
	 * SOCKS4 without a proxy user, SOCKS5 with username/password authentication
	 * when one is given.
	 */
	public static void doSocksHandshake(Socket socket, String host, int port, String proxyUser,
		String proxyPassword) throws IOException
	{
		OutputStream out = socket.getOutputStream();
		DataInputStream in = new DataInputStream(socket.getInputStream());

		if (proxyUser == null || "".equals(proxyUser))
		{
			byte[] address = InetAddress.getByName(host).getAddress();
			if (address.length != 4)
			{
				throw new IOException("[IXProtocol.doSocksHandshake] SOCKS4 needs an IPv4 address: " + host);
			}
			out.write(new byte[] { 4, 1, (byte) (port >> 8), (byte) port });
			out.write(address);
			out.write(0); // empty user id
			out.flush();

			byte[] reply = new byte[8];
			in.readFully(reply);
			if (reply[1] != 0x5A)
			{
				throw new IOException("[IXProtocol.doSocksHandshake] SOCKS4 proxy refused the connection to "
					+ host + ":" + port + " (code " + (reply[1] & 0xFF) + ")");
			}
			return;
		}

		// SOCKS5: offer "no authentication" and "username/password"
		out.write(new byte[] { 5, 2, 0, 2 });
		out.flush();
		byte[] choice = new byte[2];
		in.readFully(choice);
		if (choice[0] != 5 || (choice[1] != 0 && choice[1] != 2))
		{
			throw new IOException("[IXProtocol.doSocksHandshake] SOCKS5 proxy accepts no offered authentication");
		}
		if (choice[1] == 2)
		{
			byte[] user = proxyUser.getBytes("UTF-8");
			byte[] password = (proxyPassword == null ? "" : proxyPassword).getBytes("UTF-8");
			out.write(1);
			out.write(user.length);
			out.write(user);
			out.write(password.length);
			out.write(password);
			out.flush();
			byte[] status = new byte[2];
			in.readFully(status);
			if (status[1] != 0)
			{
				throw new IOException("[IXProtocol.doSocksHandshake] SOCKS5 proxy authentication failed");
			}
		}

		byte[] hostBytes = host.getBytes("UTF-8");
		out.write(new byte[] { 5, 1, 0, 3, (byte) hostBytes.length });
		out.write(hostBytes);
		out.write(new byte[] { (byte) (port >> 8), (byte) port });
		out.flush();

		byte[] reply = new byte[4];
		in.readFully(reply);
		if (reply[1] != 0)
		{
			throw new IOException("[IXProtocol.doSocksHandshake] SOCKS5 proxy refused the connection to "
				+ host + ":" + port + " (code " + (reply[1] & 0xFF) + ")");
		}
		// skip the bound address and port
		int addressLength = reply[3] == 1 ? 4 : reply[3] == 4 ? 16 : in.readUnsignedByte();
		in.readFully(new byte[addressLength + 2]);
	}

	/**
	 * The SSL server socket of the configuration: its bind address, port,
	 * backlog, keystore path and passphrase.
	 */
	public static ServerSocket getSecureServerSocket(ServerConfig config) throws IOException
	{
		InputStream keyStore = new FileInputStream(config.getKeystoreType());
		try
		{
			return SSLSocket.getInstance().getSSLServerSocket(config.getBindAddress(), config.getPort(),
				config.getMaxConnections(), keyStore, config.getKeystorePassword());
		}
		catch (ClassNotFoundException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (InstantiationException e)
		{
			throw new IOException(e.getMessage());
		}
		catch (IllegalAccessException e)
		{
			throw new IOException(e.getMessage());
		}
		finally
		{
			keyStore.close();
		}
	}

	private static String readLine(InputStream in) throws IOException
	{
		StringBuffer line = new StringBuffer();
		int c;
		while ((c = in.read()) != '\n')
		{
			if (c == -1)
			{
				throw new IOException("[IXProtocol.doProxyHandshake] Proxy closed the connection");
			}
			if (c != '\r')
			{
				line.append((char) c);
			}
		}
		return line.toString();
	}
}
