/*
 * Public byte and file counters, with getters, that other code writes directly.
 */
package unnamed;

public class TransferStats {
    public long bytes;
    public long files;

    public final long getBytes() {
        return this.bytes;
    }

    public final long getFiles() {
        return this.files;
    }
}
