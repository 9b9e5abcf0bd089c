/*
 * Login failure for a wrong client type, whose default message comes from a localized resource
 * string.
 */
package unnamed;

public class ClientTypeException extends LoginFailedException
{
    public ClientTypeException()
    {
        this(getResources().getString("CLIENT_TYPE_INCORRECT"));
    }
    
    public ClientTypeException(String string)
    {
        super(string);
    }
}
