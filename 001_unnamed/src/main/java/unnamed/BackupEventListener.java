/*
 * Listener callbacks for backup errors, start, end, progress and completion; every callback
 * receives a PayloadEvent.
 */
package unnamed;

import java.util.EventListener;

public interface BackupEventListener
   extends EventListener
{
    public void doError(PayloadEvent event);

    public void doStartBackup(PayloadEvent event);

    public void doEndBackup(PayloadEvent event);

    public void doBackupProgress(PayloadEvent event);

    public void doBackupComplete(PayloadEvent event);
}
