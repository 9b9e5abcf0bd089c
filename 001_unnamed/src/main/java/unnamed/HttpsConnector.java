package unnamed;

import java.net.Socket;

public class HttpsConnector extends HttpConnector
{
    public HttpsConnector(String host, String uri)
    {
        super(host, uri);
    }
    
    protected final Socket openSocket(String server, String port)
    throws ProxyException
    {
        return HttpPostClient.connectionPool.createSocket(server, port, host, uri, "", "", "S4S");
    }
    
    protected final String getProtocolPrefix()
    {
        return "https://";
    }
}
