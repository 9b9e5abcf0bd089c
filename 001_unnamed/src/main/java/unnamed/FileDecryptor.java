/*
 * Rebuilds a file from a delta index and a data file. decryptTo reads DeltaUnit records from the
 * index in order. It writes the bytes of append units directly and copies the byte ranges of use
 * units out of the data file. A CloseDeltaUnit ends the output. While decryptTo runs, a listener
 * on the broadcaster turns any error event into cancellation, and setCancelled lets other classes
 * do the same. The flag is checked before each unit and each copied chunk.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileDecryptor {
    private BackupEventListener listener = new ChangeHandler(this);
    private EventBroadcaster handler;
    private File dataFile;
    private File indexFile;    
    /**
     * Once true, the next check throws CancelledException. decryptTo never resets it, so it stays
     * set until setCancelled clears it.
     */
    private boolean cancelled;
    
    public FileDecryptor(File df, File indexFile, EventBroadcaster handler) {
        super();
        
        cancelled = false;
        dataFile = df;
        this.indexFile = indexFile;
        this.handler = handler;
    }
    
    public final void decryptTo(File file) 
        throws IOException, DeltaException {
        
        // Registered before any reading, so error events during the copy cancel it; the outer
        // finally removes it again.
        handler.addListener(listener);
        BufferedRandomAccessFile reader = new BufferedRandomAccessFile(dataFile, "r", 14);
        // Creates the target file or truncates an existing one.
        OutputStream os = new FileOutputStream(file);
        try {
            BufferedRandomAccessFile raf = new BufferedRandomAccessFile(indexFile, "r");
            try {
                DeltaUnit unit = null;
                while (true) {
                    if (cancelled)
                        throw new CancelledException("");
                    
                    unit = DeltaUnit.read(raf);
                    // Returning here still runs both finally blocks. They close the index, the
                    // data reader and the output, and remove the listener.
                    if (unit instanceof CloseDeltaUnit)
                        return;
                    
                    if (unit instanceof AppendDeltaUnit) {
                        AppendDeltaUnit append = (AppendDeltaUnit)unit;
                        byte buf[] = append.getData();
                        os.write(buf);
                    } else if (unit instanceof DeltaUseUnit) {
                        DeltaUseUnit use = (DeltaUseUnit)unit;
                        reader.seek(use.getOffset());
                        byte buf[] = new byte[32768];
                        int read = 0;
                        int total = 0;
                        long remain = use.getDataSize();
                        // Copies the range in chunks of at most 32768 bytes. For example, a
                        // 70000-byte range is copied as 32768, 32768, then 4464.
                        while (remain > 0) {
                            total = (int)Math.min(remain, buf.length);
                            read = reader.readBytes(buf, 0, total);
                            // If the data file ends early, this unit's copy stops and the loop
                            // reads the next index unit.
                            if (read == -1)
                                break;
                            
                            if (cancelled)
                                throw new CancelledException("");

                            os.write(buf, 0, read);
                            remain -= read;
                        }
                    }
                }
            } finally {
                raf.close();
            }                        
        } finally {
            reader.close();
            os.close();
            handler.removeListener(listener);
        }
    }
    
    
    /**
     * Lets other classes set the private flag; returns the value just assigned.
     */
    static final boolean setCancelled(FileDecryptor decryptor, boolean cancelled) {
        return decryptor.cancelled = cancelled;
    }

    /**
     * Reacts only to error events, and cancels the decryptor it was built with.
     */
    private class ChangeHandler extends EventAdapter2 {
        private final FileDecryptor owner;
        
        ChangeHandler(FileDecryptor d) {
            super();
            owner = d;
        }
        
        public final void doError(PayloadEvent event) {
            owner.cancelled = true;
        }
    }    
}
