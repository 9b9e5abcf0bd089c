package unnamed;

/**
 * Thread that periodically touches the session of its owner and
 * releases the owner once it stops or the session times out.
 */
public class KeepAliveThread extends Thread
{
	// owner whose session is kept alive
	private final acbcs owner;
	
	// the time of the last "touch"
	long lastReportTime;

	public KeepAliveThread( acbcs owner, String name )
	{
		super( name );
		
		// set reference to owner
		this.owner = owner;
		
		// set last report time so it can be disregarded until the next interval
		this.lastReportTime = System.currentTimeMillis();		
	}
	
	// - interface Runnable ----------------------------------------------------
	
	/**
	 * Method which loops until instructed to terminate.
	 */
	public final void run()
	{
		while( true )
		{
			// sleep for some time.
			final long interval = 2000L;

			acbcs.getSleeper( owner ).sleep( interval );

			// Check conditions that would cause the thread to exit
			if ( acbcs.isStopRequested( owner ) || acbcs.getSession( owner ).hasTimedOut() )
			{				
				// deactivate and close the session, then release the owner.
				acbcs.getSession( owner ).deactivate();				
				acbcs.getSession( owner ).close();				
				try
				{
				  acbcs.release( owner ); // ignore exceptions
	    	}
				catch( Exception e )
				{				
				}
				
				// terminate this thread
				break;				
			}
			
			// make a one minute check
			if ( System.currentTimeMillis() - lastReportTime > 60000L )
			{
				// Make the object still alive. Ignore the result of the
				// touch operation.
				try
				{
					(acbcs.getSession( owner )).touch();
					
					// Update the time of the last report.
					lastReportTime = System.currentTimeMillis();					
				}
				catch( Exception e )
				{
				}
				
				// Update last report time and continue.
			  lastReportTime = System.currentTimeMillis();
			}
		}
	}
	
}
