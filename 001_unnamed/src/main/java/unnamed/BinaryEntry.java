/*
 * Pairs a type and a path with a byte array, stored as passed.
 */
package unnamed;

public class BinaryEntry extends NameValuePair {
    private byte[] data;

    public BinaryEntry(String type, String path, byte[] data) {
        super(type, path);
        this.data = data;
    }
}
