package unnamed;

import java.net.Socket;
import java.net.SocketException;

/**
 * HttpPostClient through an HTTP proxy: the request goes to the proxy with
 * the server's full URL.
 */
public class ProxyConnector extends HttpPostClient
{
  public ProxyConnector(String proxyHost, String proxyPort, String proxyUser, String proxyPassword)
  {
    super(proxyHost, proxyPort, proxyUser, proxyPassword);
  }

  protected final synchronized Socket openSocket(String host, String port)
    throws SocketException, ProxyException
  {
    Socket socket = connectionPool.getSocket(host, port, this.serverHost, this.serverPort, this.proxyUser, this.proxyPassword, "P");

    configureSocket(socket);
    return socket;
  }
}
