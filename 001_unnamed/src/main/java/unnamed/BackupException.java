package unnamed;

public class BackupException extends Exception {
    public BackupException() {
    }

    public BackupException(String message) {
        super(message);
    }
}
