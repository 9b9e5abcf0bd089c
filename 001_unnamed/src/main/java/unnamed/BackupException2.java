/*
 * Adds no behavior of its own to BackupException; it only forwards an optional message.
 */
package unnamed;

public class BackupException2 extends BackupException {
    public BackupException2() {
    }

    public BackupException2(String message) {
        super(message);
    }
}
