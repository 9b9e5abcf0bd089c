package unnamed;

import java.net.Socket;

/**
 * Client Session
 *
 */

public class ClientSession
{
  


  private Socket socket;
  

  
  private String name;




  private String address;




  private boolean disconnected;




  private long lastActiveTime;



  

  private String sessionId;
  


  




  public ClientSession(Socket socket, String sessionId, String name, String address) {
    
    this(socket, System.currentTimeMillis(), sessionId, name, address);
    
  }




  public ClientSession(Socket socket, long lastActiveTime, String sessionId, 
                       String name, String address) {
    
    this.socket = socket;
    this.lastActiveTime = lastActiveTime;
    this.sessionId = sessionId;
    
    this.name = name;
    this.address = address;
    this.disconnected = false;
    
  }




  public final boolean isDisconnected() {

    return disconnected;
    
  }




  public final void setDisconnected(boolean b) {
    
    disconnected = b;
    
  }




  public final String getName() {
    
    return name;
    
  }




  public final String getAddress() {
    
    return address;
    
  }




  public final Socket getSocket() {
    
    return socket;
    
  }




/**
 * Touch this session so that its active time is updated.
 */

	public final void touch() {
		
		lastActiveTime = System.currentTimeMillis();
		
	}




/**
 * Get the session id.
 */
	
	public final String getSessionId() {
		
		return sessionId;
		
	}




/**
 * Check to see if this session is timed out.
 */
	
	private final boolean isTimedOut() {
		
		// we set timeout for 1 minutes
		long timeout = 1L * 60L * 1000L ;
		
		long now = System.currentTimeMillis();
		if (( lastActiveTime + timeout) < now) {
			
			return true;
			
		}
		
		return false;
		
	}




/**
 * Check to see if a session is timed out.
 *
 * @param session   client session to be checked
 * @return boolean  <b>true</b> if the session is timed out;
 *                  <b>false</b> otherwise
 */

	static final boolean checkTimedOut(final ClientSession session) {
		
		return session.isTimedOut();
		
	}




} // class
