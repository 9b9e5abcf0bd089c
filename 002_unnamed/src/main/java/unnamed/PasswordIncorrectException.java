package unnamed;

/**
 * This class documents error when the password to decrypt key profile is incorrect.
 */
public class PasswordIncorrectException extends ProfileException {
	/**
	 * PasswordIncorrectException constructor comment.
	 */
	public PasswordIncorrectException() {
		this(ProfileException.getMessages().getString("PASSWORD_INCORRECT"));
	}

	/**
	 * PasswordIncorrectException constructor comment.
	 *
	 * @param s the message
	 */
	public PasswordIncorrectException(String s) {
		super(s);
	}
}
