package unnamed;

public class DeltaException extends Exception {
    public DeltaException(String message) {
        super(message);
    }
}
