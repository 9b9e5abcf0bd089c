package unnamed;

import java.net.Socket;
import java.net.SocketException;

/**
 * HttpPostClient over a direct SSL connection to the server.
 */
public class HttpsPostClient extends HttpPostClient
{
  public HttpsPostClient()
  {
    super();
  }

  protected synchronized Socket openSocket(String host, String port)
    throws SocketException, ProxyException
  {
    Socket socket = connectionPool.getSocket(host, port, "", "", "", "", "NS");

    configureSocket(socket);
    return socket;
  }

  protected String getProtocolPrefix()
  {
    return "https://";
  }
}
