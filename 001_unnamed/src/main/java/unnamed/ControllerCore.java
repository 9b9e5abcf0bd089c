/*
 * Merges a chain of delta files: run calls process, which calls processFiles. processFiles opens
 * each file in list order, wraps it in a DeltaFile2 linked to the previous one, and calls merge on
 * the last. Subclasses implement handleDelta, and each DeltaFile2 receives this core. Failures
 * reach the EventBroadcaster through fireError. A listener is attached to that broadcaster only
 * while processFiles runs.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public abstract class ControllerCore implements Runnable, DeltaConstants
{
    /**
     * Registered on the broadcaster at the start of processFiles and removed in its finally block.
     */
    private BackupEventListener listener = new OwnerChangeListener(this);

    private EventBroadcaster callback;
    private DeltaFile2 head;
    private ArrayList files;
    private boolean cancelled = false;

    public abstract void handleDelta (DeltaUnit info) throws DeltaException;

    public ControllerCore () { }

    public ControllerCore (EventBroadcaster eb, ArrayList list){
        this.callback = eb;
        this.files = list;
    }

    /**
     * Catches every exception from processing, so the error is reported through the broadcaster
     * rather than escaping the thread.
     */
    public final void run () {
        try {
            process();
        } catch (Exception exe) {
            if (debugEnabled)
                exe.printStackTrace();
            callback.fireError(exe);
        }
    }

    /*
     *  Read a set of delta files, chain them together and merge them
     */
    public final void process () throws IOException, DeltaException {

            this.processFiles();

    }


    public final void processFiles () throws IOException, DeltaException {

        callback.addListener (listener);
        int listSize = files.size();
        // Open all the delta files, each one linked to the previous one
        BufferedRandomAccessFile allFiles [] = new BufferedRandomAccessFile[listSize];

        try {
            DeltaFile2 previousDeltaFile = null;
            DeltaFile2 deltaFiles [] = new DeltaFile2 [listSize];

            // The cancel flag is tested before each file is opened, so cancellation stops the
            // chain between files.
            for (int i = 0; i < listSize; i++) {

                if (cancelled == true) {
                    throw new CancelledException ("");
                }

                File next = (File) files.get(i);
                System.out.println("[DelteFileMerger.process] DeltaFile"+i+"="+next.getAbsolutePath());

                allFiles[i] = new BufferedRandomAccessFile (next, "r", 11);
                deltaFiles [i] = new DeltaFile2 (this, allFiles[i], next, previousDeltaFile);
                previousDeltaFile = deltaFiles[i];
            }

            // The last file opened becomes the head, and merge is called on it, so the file list
            // must not be empty.
            head = previousDeltaFile;
            head.merge();
        } catch (DeltaException exe) {
            if (debugEnabled)
                exe.printStackTrace();
            throw new DeltaException("[DeltaFileMerger.process] Error="+exe.getMessage());
        } catch (IOException exe ) {
            if (debugEnabled)
                exe.printStackTrace();
            // I/O failures are rethrown as DeltaException, carrying the original message.
            throw new DeltaException("[DeltaFileMerger.process] IOException="+exe.getMessage());
        }
        finally {

            try {
                for (int i = 0; i < listSize; i++) {
                    if (allFiles[i] != null) {
                        allFiles[i].close();
                    }
                }
            } catch (IOException exe) {
                if (debugEnabled)
                    exe.printStackTrace();
                throw new IOException("[DeltaFileMerger.process] Fail to close file");
            }
            callback.removeListener (listener);
        }
    }

    public final boolean isCancelled () {
        return cancelled;
    }

    /**
     * Static and package-visible, so code in this package can flag a given core as cancelled.
     */
    final static boolean setCancelled(ControllerCore core, boolean value) {
        return core.cancelled = value;
    }

}
