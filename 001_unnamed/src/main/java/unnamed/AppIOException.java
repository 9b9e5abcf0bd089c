package unnamed;

import java.io.IOException;

/**
 * The base class for all AFC.IO Exceptions.
 *
 */

public class AppIOException
extends IOException
implements LfsDebugFlags
{
	private static final ExceptionResources messages = new ExceptionResources();

	/**
		Constructs the exception with the default "unknown exception" message.
	*/
	public
	AppIOException()
	{
		 this(messages.getString(ExceptionResources.unknownExpt));
	}

	/**
		Constructs the exception with the given message.

		@param msg the message string that describes the nature of
						this exception.
	*/
	public
	AppIOException(String msg)
	{
		super(msg);
	}

}
