package unnamed;

public class CancelledException extends DeltaException {
    public CancelledException(String message) {
        super(message);
    }
}
