/*
 * Holds sent and received byte counts in public mutable fields, read through getters.
 */
package unnamed;

public class ByteTotals
{
    public long sentBytes;
    public long receivedBytes;

    public final long getSentBytes() {
        return this.sentBytes;
    }

    public final long getReceivedBytes() {
        return this.receivedBytes;
    }
}
