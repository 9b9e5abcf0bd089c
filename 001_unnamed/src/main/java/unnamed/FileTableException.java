/*
 * IOException subclass; the no-argument form supplies a fixed default message.
 */
package unnamed;

import java.io.IOException;

public class FileTableException extends IOException
{
    public FileTableException()
    {
        this("UnkownFileTableExpt");
    }

    public FileTableException(String text)
    {
        super(text);
    }
}
