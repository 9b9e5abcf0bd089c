/*
 * Base holder for a byte array, an int length and a ValueSource; the protected constructor limits
 * creation to subclasses and the same package.
 */
package unnamed;

public class BufferHolder {

    protected byte[] data;
    protected int length;
    protected ValueSource source;

    protected BufferHolder() {
        super();
    }
}
