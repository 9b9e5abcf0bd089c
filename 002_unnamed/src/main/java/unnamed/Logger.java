package unnamed;

import java.util.Collection;
import java.util.Iterator;

/**
 * Logger of the scheduler. Messages are handed to the registered
 * ChangeListener instances: information as added values, errors as
 * removed values.
 */
public class Logger extends EventSupport 
{

	/**
	 * Logs an information message.
	 * @param text the message
	 */
	public final void log( final String text )
	{
		final ValueEvent event = new ValueEvent( this, text );
		Collection c = getListeners();
		for( Iterator it = c.iterator(); it.hasNext(); ) ((ChangeListener)it.next()).onAdded( event );
	}

	/**
	 * Logs an information message.
	 * @param text the message
	 */
	public final void info( final String text )
	{
		log( text );
	}

	/**
	 * Logs an error message.
	 * @param text the message
	 */
	public final void error( final String text )
	{
		final ValueEvent event = new ValueEvent( this, text );
		Collection c = getListeners();
		for( Iterator it = c.iterator(); it.hasNext(); ) ((ChangeListener)it.next()).onRemoved( event );
	}

	/**
	 * Logs the message of an exception as an error.
	 * @param e the exception
	 */
	public final void logError( final Exception e )
	{
		error( e.getMessage() );
	}
	
}
