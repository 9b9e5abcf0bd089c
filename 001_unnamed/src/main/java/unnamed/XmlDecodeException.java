package unnamed;

public class XmlDecodeException extends BlockException {
    public XmlDecodeException(String message) {
        super(message);
    }
}
