/*
 * Declares the contract for a holder of log and sync state: the log and sync directories, log
 * sequence counters, and clean-shutdown, syncing and logging flags, plus a save operation.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

public abstract interface FileEntry3
{
    /**
     * Declared to throw IOException, so each caller must handle or propagate a failed save.
     */
    public abstract void save()
        throws IOException;

    public abstract File getSyncDir();

    public abstract File getLogDir();

    public abstract long nextLogSeq();

    /**
     * The log file sequence numbers are shorts, kept apart from the long counter that nextLogSeq
     * hands out.
     */
    public abstract short getLogFileSeq();

    public abstract void setLogFileSeq(short paramShort);

    public abstract short getSyncLogFileSeq();

    public abstract void setSyncLogFileSeq(short paramShort);

    public abstract void setSyncLogSeq(long paramLong);

    public abstract boolean isCleanShutdown();

    public abstract void setCleanShutdown(boolean paramBoolean);

    public abstract boolean isSyncing();

    public abstract void setSyncing(boolean paramBoolean);

    public abstract boolean isLogging();

    public abstract void setLogging(boolean paramBoolean);
}
