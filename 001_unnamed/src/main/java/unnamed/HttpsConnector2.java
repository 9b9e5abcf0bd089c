package unnamed;

import java.net.Socket;

/**
 * HttpsConnector provides an implementation of the HttpConnector for SSL
 * communication.
 *
 *
 * @see HttpPostClient
 */
public class HttpsConnector2 extends HttpPostClient
{
  /**
   * Create a new, empty HttpsConnector instance.
   */
  public HttpsConnector2(String serverHost, String serverPort, String proxyUser, String proxyPassword)
  {
    super(serverHost, serverPort, proxyUser, proxyPassword);
  }

  /**
   * @see HttpPostClient#openSocket(String, String)
   */
  protected final Socket openSocket(String instance, String account) throws ProxyException
  {
    return HttpPostClient.connectionPool.getSocket(instance, account, this.serverHost, this.serverPort, this.proxyUser, this.proxyPassword, "PS");
  }

  /**
   * @see HttpPostClient#getProtocolPrefix()
   */
  protected final String getProtocolPrefix()
  {
    return "https://";
  }
}
