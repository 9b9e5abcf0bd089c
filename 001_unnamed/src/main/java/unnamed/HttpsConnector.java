package unnamed;

import java.net.Socket;

public class HttpsConnector extends HttpPostClient
{
    public HttpsConnector(String host, String uri)
    {
        super(host, uri);
    }
    
    protected final Socket openSocket(String server, String port)
    throws ProxyException
    {
        return HttpPostClient.connectionPool.getSocket(server, port, serverHost, serverPort, "", "", "S4S");
    }
    
    protected final String getProtocolPrefix()
    {
        return "https://";
    }
}
