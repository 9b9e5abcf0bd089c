package unnamed;

import java.net.Socket;

public class HttpsSocks5Connector extends HttpPostClient
{
    private final static String SOCK5ID = "S5S";

    public HttpsSocks5Connector(String host, String port, String username, String password)
    {
        super(host, port, username, password);
    }

    protected final Socket openSocket(String remoteHost, String remotePort) throws ProxyException
    {
        // The pool receives the proxy host, port and credentials plus the S5S identifier, so
        // pooled sockets are looked up together with these settings.
        return HttpPostClient.connectionPool.getSocket(remoteHost, remotePort, serverHost, serverPort, proxyUser, proxyPassword, SOCK5ID);
    }
    protected final String getProtocolPrefix()
    {
        return "https://";
    }
}
