package unnamed;

import java.io.IOException;

public class ResourceIOException extends IOException {

    private static final ErrorMessages messages = new ErrorMessages();

    /**
     * Default Constructor for a ResourceIOException
     */
    public ResourceIOException() {
        this( messages.getLocalizedString( ErrorMessages.unknownKey ) );
    }

    /**
     * Constructs a ResourceIOException with the specified message.
     * 
     * @param message
     *            The exception message.
     */
    public ResourceIOException( String message ) {
        super( message );
    }
}
