package unnamed;

import java.net.Socket;

/**
 * HttpsConnector provides an implementation of the HttpConnector for SSL
 * communication.
 *
 *
 * @see HttpConnector
 */
public class HttpsConnector2 extends HttpConnector
{
  /**
   * Create a new, empty HttpsConnector instance.
   */
  public HttpsConnector2(String serverHost, String serverPort, String proxyUser, String proxyPassword)
  {
    super(serverHost, serverPort, proxyUser, proxyPassword);
  }

  /**
   * @see HttpConnector#openSocket(String, String)
   */
  protected final Socket openSocket(String instance, String account) throws ProxyException
  {
    return HttpPostClient.connectionPool.connect(instance, account, this.serverHost, this.serverPort, this.proxyUser, this.proxyPassword, "PS");
  }

  /**
   * @see HttpConnector#getUrlPrefix()
   */
  protected final String getUrlPrefix()
  {
    return "https://";
  }
}
