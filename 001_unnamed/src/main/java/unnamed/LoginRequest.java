/*
 * Abstract request that adds LOGIN_NAME, PASSWORD and SEQ entries to the inherited container when
 * constructed, then posts itself to the path a subclass returns from getRequestPath.
 * openInputStream chooses a client from the AppConfig settings, checking a SOCKS5 host first, then
 * SOCKS4, then the protocol's proxy host, and otherwise connecting directly. Without an AppConfig
 * it uses a direct client built from the protocol and host given to the four-argument constructor.
 * It then returns the response stream.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

public abstract class LoginRequest
	extends EntryContainer
{
	/**
	 * URL path of the HTTP request.
	 */
	public abstract String getRequestPath();

	private AppConfig server = null;

	private String defaultProtocol = null;

	private String host = null;

	public LoginRequest(AppConfig server)
	{
		// Uses placeholder credentials and sequence 0.
		this("dummy", "dummy", 0, server);
	}

	public LoginRequest(String displayName, String password, AppConfig server)
	{
		this(displayName, password, 0, server);
	}

	public LoginRequest(String loginName, String password, int seq, AppConfig server)
	{
		this.server = server;

		addString("LOGIN_NAME", loginName);

		addString("PASSWORD", password);

		addString("SEQ", Integer.toString(seq));
	}

	public LoginRequest(String loginName, String password, String protocol, String host)
	{
		// set default protocol in case server is null
		defaultProtocol = protocol; // "http" or "https"
		// set host in case server is null
		this.host = host;

		addString("LOGIN_NAME", loginName);

		addString("PASSWORD", password);

		addString("SEQ", Integer.toString(0));
	}

	@SneakyThrows
	public final InputStream openInputStream()
	{
		// The port starts at 80 and becomes 443 when the protocol is exactly https; a port written
		// into the host can still replace it below.
		String HttpPort = "80";

		HttpPostClient client = null;
		String host = null;
		if(server != null)
		{
			AppConfigFile afc = server.getSettings();
			if ("https".equals(afc.getProtocol()))
			{
				// HTTPS
				HttpPort = "443";
				// Proxy credentials are passed to the SOCKS5 and HTTP(S) proxy clients, but not to
				// the SOCKS4 ones.
				if(afc.getSock5Host() != null)
				{
					client = new HttpsSocks5Connector(afc.getSock5Host(), afc.getSock5Port(), afc.getProxyUsername(), afc.getProxyPassword());
				}
				else if(afc.getSock4Host() != null) 
				{
					client = new HttpsConnector(afc.getSock4Host(), afc.getSock4Port());
				}
				else if(afc.getHttpsProxyHost() != null)
				{
					client = new HttpsConnector2(afc.getHttpsProxyHost(), afc.getHttpsProxyPort(), afc.getProxyUsername(), afc.getProxyPassword());
				}
				else
				{
					client = new HttpsPostClient();
				}
			}
			else
			{
				// HTTP
				if(afc.getSock5Host() != null)
				{
					client = new SocketFactory(afc.getSock5Host(), afc.getSock5Port(), afc.getProxyUsername(), afc.getProxyPassword());
				}
				else if(afc.getSock4Host() != null)
				{
					client = new Socks4Connection(afc.getSock4Host(), afc.getSock4Port());
				}
				else if(afc.getHttpProxyHost() != null)
				{
					client = new ProxyConnector(afc.getHttpProxyHost(), afc.getHttpProxyPort(), afc.getProxyUsername(), afc.getProxyPassword());
				}
				else
				{
					client = new HttpPostClient();
				}
			}

			host = afc.getHost();
		}
		else
		{
			if("https".equals(defaultProtocol))
			{
				HttpPort = "443";
				client = new HttpsPostClient();
			}
			else
			{
				client = new HttpPostClient();
			}
			host = this.host;
		}
		String HttpPath = getRequestPath();
		String tempHost = host;
		// A port after the first colon overrides the default. For example, host example.org:8080
		// posts to example.org on port 8080 whatever the protocol.
		int j = tempHost.indexOf(":");
		// For HTTP port cases
		if(j != -1)
		{
			HttpPort = tempHost.substring(j+1);
			host = tempHost.substring(0, j);
		}
		
		// When debugging is on, every call dumps the full request to debug/blockN, with N taken
		// from the shared static counter. It also prints the size reported by getSize, and the
		// stream is closed even if writeTo fails.
		if(SystemInfo.afcDebugEnabled)
		{
			// For debug purpose ONLY
			File debugFile = new File("debug" + File.separator + "block" + (blockCount ++)); 			
			File debugDir = debugFile.getParentFile();
			if(debugDir != null && !FileUtil.exists(debugDir))
				FileUtil.makeDirectories(debugDir);
			System.out.println(debugFile.getPath() + " header-size=" + Integer.toString(this.getSize()));
			OutputStream os = new FileOutputStream(debugFile);
			try
			{
				this.writeTo(os);
			}
			finally 
			{
				os.close();
			}			
		}
		
		InputStream iStream;
		iStream = client.doPostWithBody(host, HttpPort, HttpPath, this);
		return iStream;
	}

	/**
	 * Shared by all instances and incremented once per debug dump, so successive requests write to
	 * separate files.
	 */
	private static int blockCount = 0;

	protected final String getEncodingName()
	{
		return SystemInfo.localHostAddress;
	}
}
