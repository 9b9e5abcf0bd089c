/*
 * Opens an input stream for a POST request to the configured server. openStream works out the
 * target host and port from the settings and sends the path and parameter map through a connector.
 * createConnector picks that connector from the protocol and whichever proxy host is configured.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ConnectionStreamOpener extends EntryContainer {
  /**
   * Restore path prefix: the application's major version sits between a fixed prefix and a
   * trailing slash.
   */
  protected static final String RESTORE_BASE_PATH = "/obs/restore/acb" + AppConstants.MAJOR_VERSION + "/";
  private AppConfig config;

  public ConnectionStreamOpener(AppConfig config) {
    this.config = config;
  }

  public final InputStream openStream(String path, HashMap params) throws IOException {
    AppConfigFile settings = this.config.getSettings();
    String protocol = settings.getProtocol();
    String host = settings.getHost();
    String port = "https".equals(protocol)?"443":"80";
    // The host is split at its first colon, so name:8443 gives host name and port 8443; with no
    // colon the port stays 443 for https and 80 otherwise.
    int idx = host.indexOf(":");
    if(idx != -1) {
      port = host.substring(idx + 1);
      host = host.substring(0, idx);
    }

    return this.createConnector().doPostMap(host, port, path, params);
  }

  /**
   * Precedence is SOCKS5 host, then SOCKS4 host, then HTTPS or HTTP proxy host, then a direct
   * client. Proxy user and password go to the SOCKS5 and HTTP(S) proxy connectors only, and a new
   * connector is built on every call.
   */
  private final HttpPostClient createConnector() {
    HttpPostClient connector;
    AppConfigFile settings = this.config.getSettings();
    String protocol = settings.getProtocol();
    String host;
    String port;
    if("https".equals(protocol)) {
      if(settings.getSock5Host() != null) {
        host = settings.getSock5Host();
        port = settings.getSock5Port();
        String user = settings.getProxyUsername();
        String pass = settings.getProxyPassword();
        connector = new HttpsSocks5Connector(host, port, user, pass);
      } else if(settings.getSock4Host() != null) {
        host = settings.getSock4Host();
        port = settings.getSock4Port();
        connector = new HttpsConnector(host, port);
      } else if(settings.getHttpsProxyHost() != null) {
        host = settings.getHttpsProxyHost();
        port = settings.getHttpsProxyPort();
        String user = settings.getProxyUsername();
        String pass = settings.getProxyPassword();
        connector = new HttpsConnector2(host, port, user, pass);
      } else {
        connector = new HttpsPostClient();
      }
    } else if(settings.getSock5Host() != null) {
      host = settings.getSock5Host();
      port = settings.getSock5Port();
      String user = settings.getProxyUsername();
      String pass = settings.getProxyPassword();
      connector = new SocketFactory(host, port, user, pass);
    } else if(settings.getSock4Host() != null) {
      host = settings.getSock4Host();
      port = settings.getSock4Port();
      connector = new Socks4Connection(host, port);
    } else if(settings.getHttpProxyHost() != null) {
      host = settings.getHttpProxyHost();
      port = settings.getHttpProxyPort();
      String user = settings.getProxyUsername();
      String pass = settings.getProxyPassword();
      connector = new ProxyConnector(host, port, user, pass);
    } else {
      connector = new HttpPostClient();
    }

    return connector;
  }
}
