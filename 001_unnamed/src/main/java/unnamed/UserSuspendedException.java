package unnamed;

/**
 * This exception is thrown when the user account is suspended.
 *
 */
public class UserSuspendedException extends LoginFailedException
{
	/**
	 * Starts a new exception without any details.
	 */
	public UserSuspendedException()
	{
		super(getResources().getString("USER_SUSPENDED"));
	}

}
