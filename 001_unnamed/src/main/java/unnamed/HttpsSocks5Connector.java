package unnamed;

import java.net.Socket;

public class HttpsSocks5Connector extends Socks5Connector
{
    private final static String SOCK5ID = "S5S";

    public HttpsSocks5Connector(String host, String port, String username, String password)
    {
        super(host, port, username, password);
    }

    protected final Socket openSocket(String remoteHost, String remotePort) throws ProxyException
    {
        return HttpPostClient.connectionPool.createSocket(remoteHost, remotePort, proxyHost, proxyPort, userName, proxyPassword, SOCK5ID);
    }
    protected final String getScheme()
    {
        return "https://";
    }
}
