package unnamed;

/**
 * This exception is thrown when user ID does not exists.
 *
 */
public class UserNotExistException extends LoginFailedException
{
	/**
	 * Starts a new exception without any details.
	 */
	public UserNotExistException()
	{
		this(getResources().getString("USER_NOT_EXIST"));
	}

	/**
	 * Starts a new exception with details supplied.
	 * 
	 * @param message	optional details for this exception
	 */
	public UserNotExistException(String message)
	{
		super(message);
	}

}
