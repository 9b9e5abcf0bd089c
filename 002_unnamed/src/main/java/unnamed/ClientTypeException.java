/*
 * Profile exception whose default message is the localized string looked up under the key
 * CLIENT_TYPE_INCORRECT; the other constructor takes a caller's message.
 */
package unnamed;

public class ClientTypeException extends ProfileException {

    public ClientTypeException() {
        this( getMessages().getLocalizedString( "CLIENT_TYPE_INCORRECT" ));
    }

    public ClientTypeException( String message ) {
        super( message );
    }
}
