package unnamed;

public class BackupException2 extends Exception {
    public BackupException2() {
    }

    public BackupException2(String message) {
        super(message);
    }
}
