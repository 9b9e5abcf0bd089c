/*
 * Holds used and total byte counts as public fields with getters.
 */
package unnamed;

public class UsageInfo {

    public long usedBytes;
    public long totalBytes;

    public final long getUsedBytes() {
        return usedBytes;
    }

    public final long getTotalBytes() {
        return totalBytes;
    }
}
