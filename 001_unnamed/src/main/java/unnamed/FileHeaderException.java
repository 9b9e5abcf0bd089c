/*
 * Header error exception whose two constructors pass a given message, or a fixed default, to its
 * superclass.
 */
package unnamed;

/**
 * General header error exception.
 */

public class FileHeaderException
    extends FileHeaderExptException
{
    public FileHeaderException()
    {
        super( "Unspecified [FileHeader.Expt]" );
    }

  public FileHeaderException(String s)
  {
    super(s);
  }
}
