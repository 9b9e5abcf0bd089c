/*
 * Log listener callbacks, each taking a PayloadEvent: info, warn, error and debug messages, start
 * and end pairs for refresh file, replicate file and replicate file unsync, pre and post replicate
 * hooks, and list, delete and redo-log file notices.
 */
package unnamed;

import java.util.EventListener;

public interface LogListener
   extends EventListener
{
    public void doInfo(PayloadEvent event);

    public void doWarn(PayloadEvent event);

    public void doError(PayloadEvent event);

    public void doDebug(PayloadEvent event);

    public void doStartRefreshFile(PayloadEvent event);

    public void doEndRefreshFile(PayloadEvent event);

    public void doStartReplicateFileUnsync(PayloadEvent event);

    public void doEndReplicateFileUnsync(PayloadEvent event);

    public void doStartReplicateFile(PayloadEvent event);

    public void doEndReplicateFile(PayloadEvent event);

    public void doPreReplicateFile(PayloadEvent event);

    public void doPostReplicateFile(PayloadEvent event);

    public void doListFile(PayloadEvent event);

    public void doDeleteFile(PayloadEvent event);

    public void doRedoLogFile(PayloadEvent event);
}
