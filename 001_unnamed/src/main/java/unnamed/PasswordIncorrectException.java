/*
 * LoginFailedException subtype whose default message is looked up through
 * LoginFailedException.getResources() under the PASSWORD_INCORRECT key; the other constructor
 * takes any message.
 */
package unnamed;

//========================================================================================================
public class PasswordIncorrectException extends LoginFailedException
{
    public PasswordIncorrectException()
    {
        this(LoginFailedException.getResources().getString("PASSWORD_INCORRECT"));

    }// end constructor


    public PasswordIncorrectException(String e )
    {
        super(e);

    }// end constructor
}
