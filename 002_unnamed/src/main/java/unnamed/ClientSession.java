package unnamed;

import java.net.Socket;

/**
 * A session bound to a socket which records the time
 * at which it was last used.
 */
public class ClientSession
{
	/**
	 * The token associated with the session
	 */
	private String token;
	
	/**
	 * The socket which is open to the client
	 */
	private Socket socket;
	
	/**
	 * The time in milliseconds that marks when the session
	 * was last used.
	 */
	private long lastActive;
	
	/**
	 * The user name associated with the session
	 */
	private String user;
	
	/**
	 * The host associated with the session
	 */
	private String host;
	
	/**
	 * True if the session is active
	 */
	private boolean active;
	
	/**
	 * Construct a new ClientSession with the specified elements.
	 */
	public ClientSession( Socket socket, String host, String user, String token )
	{
		this( socket, System.currentTimeMillis(), host, user, token );
	}
		
	/**
	 * Constructs a new ClientSession with the specified elements,
	 * utilizing the specified timestamp as the last used time.
	 */
	public ClientSession( Socket socket, long lastActive, String host, String user, String token )
	{
		this.socket      = socket;
		this.lastActive  = lastActive;
		this.host        = host;
		this.user        = user;
		this.token       = token;
		this.active      = false;
	}
	
	/** 
	 * @return true if this session is active, otherwise false.
	 */
	public final boolean isActive()
	{
		return active;
	}
	
	/**
	 * Sets the status flag to the specified <em>value</em>.
	 * @param value true is the session is still in use, otherwise false.
	 */
	public final void setActive( boolean value )
	{
		this.active = value;
	}

	/**
	 * @return the user name associated with this session
	 */
	public final String getUser()
	{
		return user;
	}
	
	/**
	 * @return the token associated with this session
	 */
	public final String getToken()
	{
		return token;
	}
	
	/**
	 * @return the socket upon which communications are carried out
	 */
	public final Socket getSocket()
	{
		return socket;
	}
	
	/**
	 * Rebases the last active time on "now".
	 */
	public final void touch()
	{
		lastActive = System.currentTimeMillis();
	}

	/**
	 * @return the host associated with this session
	 */
	public final String getHost()
	{
		return host;
	}
					
	/**
	 * @return true if more than one minute has passed since the session
	 * was last used, otherwise false.
	 */
	private final boolean hasTimedOut()
	{
		return lastActive + 60000L < System.currentTimeMillis();
	}

	static final boolean isTimedOut( ClientSession session )
	{
		return session.hasTimedOut();
	}
	
}
