/*
 * Supplies one fixed user name and password to javax.mail whenever a session asks for
 * authentication.
 */
package unnamed;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

class CredentialAuthenticator
    extends Authenticator
{
    private String userName;
    private String password;

    public CredentialAuthenticator(String un, String pw) {
        this.userName = un;
        this.password = pw;
    }

    /**
     * Builds a new PasswordAuthentication on each request from the constructor's stored values.
     */
    public final PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(this.userName, this.password);
    }
}
