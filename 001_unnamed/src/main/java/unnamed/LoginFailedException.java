/*
 * Checked exception for a failed login, with a fixed default message; it also keeps the AppConfig
 * resource bundle, fetched once at class load.
 */
package unnamed;

public class LoginFailedException extends Exception {
    
    private static LanguageBundle resources = AppConfig.getResources();
    
    public LoginFailedException() {
        super ("Unspecified login exception");
    }

    public LoginFailedException(String message) {
        super(message);
    }
    
    final static LanguageBundle getResources() {
        return resources;
    }
}
