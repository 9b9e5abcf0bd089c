/*
 * Checked exception for restore-list failures; the no-argument form supplies a fixed placeholder
 * message.
 */
package unnamed;

/**
 * Just a convenience class.
 * 
 *
 */
public class RestoreListException extends Exception
{
    public RestoreListException()
    {
        super("Unspecified [RestoreListCmd.Expt]");
    }
    public RestoreListException(String message)
    {
        super(message);
    }

}
