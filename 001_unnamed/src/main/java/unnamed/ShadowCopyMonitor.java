/*
 * Thread that advertises a running shadow copy through a "running" marker file under the base
 * directory's ipc/ShadowCopy folder. It polls about every two seconds and stops when the runner is
 * cancelled or completed or a fresh "stop" marker appears. It then deletes both markers.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class ShadowCopyMonitor extends Thread {
    private final BackupSetRunner owner;
    
    ShadowCopyMonitor(BackupSetRunner engine, String name) {
        super(name);
        owner = engine;
    }
    
    public final void run() {
        try {
            ExpiringMarkerFile active = new ExpiringMarkerFile(new File(BackupSetRunner.getContext(owner).getBaseDir()+File.separator+"ipc"+File.separator+"ShadowCopy"+File.separator+"running"));
            ExpiringMarkerFile stop = new ExpiringMarkerFile(new File(BackupSetRunner.getContext(owner).getBaseDir()+File.separator+"ipc"+File.separator+"ShadowCopy"+File.separator+"stop"));
            active.touch();

            try {
                int i;
                // i counts polls from 1. At about 2 s per poll, the running marker is refreshed
                // every 30 polls (about a minute) and garbage collection is requested every 15
                // (about 30 s).
                for (i=1; !BackupSetRunner.isCancelled(owner); i++) {
                    BackupSetRunner.getStopSleeper(owner).sleepUnlessPaused(2000L);
                    if (BackupSetRunner.isCompleted(owner) || stop.isFresh())
                        break;
                    
                    if (i % 30 == 0)
                        active.touch();
                    if (i % 15 == 0) {
                        System.gc();
                        System.runFinalization();
                    }
                }
            } finally {
                // Both markers are removed however the loop ends, including on an unchecked
                // exception.
                active.remove();
                stop.remove();
            }
            
        } catch (IOException x) {
            // IO failures are reported through the runner's event source instead of ending the
            // thread with an exception.
            BackupSetRunner.getEvent(owner).fireLogErrorEvent(x);
        }
    }
    
}
