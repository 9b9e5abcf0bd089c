/*
 * Configuration exception that carries only a message.
 */
package unnamed;

public class EncryptSkipException extends ConfigException {
  public EncryptSkipException(String message) {
    super(message);
  }
}
