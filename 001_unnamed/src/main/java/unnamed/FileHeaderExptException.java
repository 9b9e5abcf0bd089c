/*
 * StorageException subtype: the no-argument constructor supplies a fixed default message, and the
 * other constructor passes the caller's message straight to the parent.
 */
package unnamed;

//========================================================================================================
public class FileHeaderExptException extends StorageException
{
    public FileHeaderExptException()
    {
        super( "Unspecified [FileHeader.Expt]" );
    }

    public FileHeaderExptException(String message)
    {
        super(message);
    }
}
