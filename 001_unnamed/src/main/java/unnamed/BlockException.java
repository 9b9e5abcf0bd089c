package unnamed;

public class BlockException extends Exception {
    public BlockException(String message) {
        super(message);
    }
}
