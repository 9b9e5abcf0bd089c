package unnamed;

import java.io.File;
import java.io.IOException;

class ShadowCopyMonitor extends Thread {
    private final BackupController owner;
    
    ShadowCopyMonitor(BackupController engine, String name) {
        super(name);
        owner = engine;
    }
    
    public final void run() {
        try {
            ExpiringMarkerFile active = new ExpiringMarkerFile(new File(BackupController.getConfig(owner).getDataDirectory()+File.separator+"ipc"+File.separator+"ShadowCopy"+File.separator+"running"));
            ExpiringMarkerFile stop = new ExpiringMarkerFile(new File(BackupController.getConfig(owner).getDataDirectory()+File.separator+"ipc"+File.separator+"ShadowCopy"+File.separator+"stop"));
            active.touch();

            try {
                int i;
                for (i=1; !BackupController.isStopped(owner); i++) {
                    BackupController.getWaitHandle(owner).waitFor(2000L);
                    if (BackupController.isStopRequested(owner) || stop.isFresh())
                        break;
                    
                    if (i % 30 == 0)
                        active.touch();
                    if (i % 15 == 0) {
                        System.gc();
                        System.runFinalization();
                    }
                }
            } finally {
                active.remove();
                stop.remove();
            }
            
        } catch (IOException x) {
            BackupController.getEvents(owner).fireLogErrorEvent(x);
        }
    }
    
}
