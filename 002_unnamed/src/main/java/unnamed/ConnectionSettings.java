package unnamed;

import java.security.Security;

/**
 * Abstraction that describes the properties of a Connection
 */
public abstract class ConnectionSettings
{
	/**
	 * The name assigned to this network connection
	 */
	private String name = "";

	/**
	 * An optional description of this connection
	 */
	private String description = "";

	/**
	 * True if the connection is enabled, otherwise false
	 */
	private boolean enabled;

	/**
	 * True if the SO_REUSEADDR socket option is applied
	 * to the listener socket, otherwise false
	 */
	private boolean reuseAddress;

	/**
	 * The number of connector threads
	 */
	private int threads;

	/**
	 * The socket buffer size used by internal processing buffers.
	 */
	private int bufferSize;

	/**
	 * True if the SO_KEEPALIVE socket option should be applied,
	 * otherwise false
	 */
	private boolean keepAlive;

	/**
	 * The connection settings encoded in a byte field
	 */
	private byte flags;

	private Tracer tracer;

	/**
	 * The address at which this server will listen
	 */
	private String bindAddress;

	/**
	 * The TCP port number at which this socket server
	 * listens for client connections
	 */
	private int port;

	/**
	 * The TCP backlog size of this server
	 */
	private int backlog;

	/**
	 * Optional proxy user name
	 */
	private String proxyUser;

	/**
	 * Optional proxy port number (valid in range [1-65535] or 0 if none)
	 */
	private int proxyPort;

	/**
	 * Optional proxy password
	 */
	private String proxyPassword;

	/**
	 * The truststore file name
	 */
	private String truststore;

	/**
	 * The certificate alias name in the truststore
	 */
	private String certificateAlias;

	/**
	 * The keystore file name
	 */
	private String keystore;

	/**
	 * The keystore password
	 */
	private String keystorePassword;

	/**
	 * The idle timeout in milliseconds befor a session is disconnected
	 */
	private long timeout;

	/**
	 * DNS cache TTL settings: positive lookups one hour, negative lookups not cached
	 */
	static
	{
		Security.setProperty( "sun.net.inetaddr.ttl", "3600" );
		Security.setProperty( "networkaddress.cache.ttl", "3600" );
		Security.setProperty( "networkaddress.cache.negative.ttl", "0" );
		Security.setProperty( "sun.net.inetaddr.negative.ttl", "0" );
	}

	/**
	 * Constructor which initializes the connection settings
	 * with default values.
	 */
	public ConnectionSettings()
	{
		this( true, // enable connection
					true, // set SO_REUSEADDR
					4, // 4 connector threads
					524288, // 512Kb buffer for data copy operations
					true, // set SO_KEEPALIVE
					(byte)0,
					new Tracer(),
					"0.0.0.0", // bind to all NICs
					9444, // port number
					200, // backlog size
					"", 0, "", // proxy user, port, password
					"", // the default truststore file
					"", // the alias of the certificate to add to the truststore (if connecting to an SSL backup server)
					"keystore", // the keystore file name
					"changeit", // the default keystore password
					3600000L // the default timeout of 1 hour
		     );
	}

	/**
	 * Constructor which initializes the connection settings
	 * with user-specified values.
	 * @param enabled true if enabled, otherwise false
	 * @param reuseAddress true if SO_REUSEADDR should be set, otherwise false
	 * @param threads the number of connector threads
	 * @param bufferSize the buffer size
	 * @param flags additional configuration flags
	 * @param bindAddress the IP address at which to bind the listener
	 * @param port the port on which to listen for connections
	 * @param backlog the TCP backlog used by the listener
	 * @param proxyUser the user name with which the proxy authenticates to the server
	 * @param proxyPassword the password which the proxy uses to authenticate to the server
	 * @param truststore the file name of the truststore
	 * @param keystore the file name of the keystore
	 * @param keystorePassword the password of the keystore
	 */
	public ConnectionSettings(
					boolean enabled,
					boolean reuseAddress,
					int threads,
					int bufferSize,
					boolean keepAlive,
					byte flags,
					Tracer tracer,
					String bindAddress,
					int port,
					int backlog,
					String proxyUser,
					int proxyPort,
					String proxyPassword,
					String truststore,
					String certificateAlias,
					String keystore,
					String keystorePassword,
					long timeout )
	{
		applySettings(
				enabled,
				reuseAddress,
				threads,
				bufferSize,
				keepAlive,
				flags,
				tracer,
				bindAddress,
				port,
				backlog,
				proxyUser,
				proxyPort,
				proxyPassword,
				truststore,
				certificateAlias,
				keystore,
				keystorePassword,
				timeout
			);
	}

	/**
	 * Assigns the specified configuration settings to self
	 */
	protected final void applySettings(
						boolean enabled,
						boolean reuseAddress,
						int threads,
						int bufferSize,
						boolean keepAlive,
						byte flags,
						Tracer tracer,
						String bindAddress,
						int port,
						int backlog,
						String proxyUser,
						int proxyPort,
						String proxyPassword,
						String truststore,
						String certificateAlias,
						String keystore,
						String keystorePassword,
						long timeout )
	{
		this.enabled           = enabled;
		this.reuseAddress      = reuseAddress;
		this.threads           = threads;
		this.bufferSize        = bufferSize;
		this.keepAlive         = keepAlive;
		this.flags             = flags;
		this.tracer            = tracer;
		this.bindAddress       = bindAddress;
		this.port              = port;
		this.backlog           = backlog;
		this.proxyUser         = proxyUser;
		this.proxyPort         = proxyPort;
		this.proxyPassword     = proxyPassword;
		this.truststore        = truststore;
		this.certificateAlias  = certificateAlias;
		this.keystore          = keystore;
		this.keystorePassword  = keystorePassword;
		this.timeout = timeout;
	}

	/**
	 * @return the ip address to which the server socket will be bound
	 */
	public final String getBindAddress()
	{
		return bindAddress;
	}

	/**
	 * @return the port on which the server listens for connections
	 */
	public final int getPort()
	{
		return port;
	}

	/**
	 * @return the maximum number of connections can be queued before the OS terminates connections
	 */
	public final int getBacklog()
	{
		return backlog;
	}

	/**
	 * @return the filename of the Java keystore
	 */
	public final String getKeystore()
	{
		return keystore;
	}

	/**
	 * @return the password for the Java keystore
	 */
	public final String getKeystorePassword()
	{
		return keystorePassword;
	}

}
