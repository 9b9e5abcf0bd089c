/*
 * Reads every file in the "block" subdirectory of a profile directory, in the order set by
 * DataFileComparator, and turns each into a BackupRequest queued for upload. It runs as a Runnable
 * on a minimum-priority thread. A log listener is registered on the event source at construction.
 * A file that fails is reported as a log-error event and the loop moves to the next. A
 * no-more-request event is fired when the loop ends, even if it throws.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;
import java.util.Comparator;

public class BlockUploader
implements Runnable
{
    /**
     * Sort order for the block files before they are queued.
     */
    protected static final Comparator fileOrder = new DataFileComparator();

    private String backupJob;
    private String login;
    private String password;
    private SequenceCounter sequencer;
    private LogListener2 listener;
    private BlockQueue uploadQueue;
    private File blockDir;
    private BackupSetEvent eventSource;
    private String backupSetId;
    private String protocol;
    private String host;
    public String status="BS_STOP_SUCCESS"; // default stop success

    public BlockUploader(String protocol,String host,String backupSetId,String backupJob,BlockQueue uploadQueue,
        SequenceCounter sequencer, String login, String password, File profileDir, BackupSetEvent evtSrc)
    {
        listener = new ConsoleLogListener(this);
        this.backupJob = backupJob;
        this.sequencer = sequencer;
        this.login = login;
        this.password = password;
        blockDir = new File(profileDir, "block");
        this.backupSetId = backupSetId;
        this.uploadQueue = uploadQueue;
        eventSource = evtSrc;
        this.protocol=protocol;
        this.host=host;
        // Registered here so the events fired during the upload reach the listener.
        eventSource.addListener(listener);
    }

    public final String getStatus()
    {
        return status;
    }

    public final void run()
    {
        try
        {
            // Any exception from runUploads is discarded and the thread ends.
            runUploads();
        }catch(Exception ex){}
    }

    private final void runUploads()
    {
        // Lowers the priority of whichever thread calls run.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        try
        {
            uploadBlocks();
        }
        finally
        {
            // Fired in finally so listeners learn the run is over even if uploadBlocks throws.
            eventSource.fireNoMoreRequestEvent("");
        }
    }

    /**
     * Queues an upload request for every block file in the block directory.
     */
    private final void uploadBlocks()
    {
        // listFiles gives null when the path is not a readable directory, which leads to the
        // message below.
        File[] ary = blockDir.listFiles();
        if (ary != null)
        {
            Arrays.sort(ary, fileOrder);
            int i = 0;
            while ((ary != null) && (i < ary.length))
            {
                try
                {
                    File file = ary[i];
                    // Subdirectories are skipped.
                    if (!file.isDirectory())
                    {
                        System.out.println(
                            "["+backupSetId+"] Uploading BackupBlock :" +
                           file.getName());
                        BufferedInputStream istr = new BufferedInputStream(new FileInputStream(file));
                        BackupRequest br;
                        try
                        {
                        // A NewFileSource built with blank arguments only supplies its class; the
                        // seven-argument constructor is then called reflectively with the real
                        // credentials and the next sequence number. Each file takes one sequence
                        // value, even if reading it fails later.
                        br = (BackupRequest)
                            (new NewFileSource("","","","",0,protocol,host))
                            .getClass()
                            .getConstructor(new Class[]
                            {
                                String.class, String.class, String.class,
                                String.class, int.class, String.class, String.class
                            }).newInstance(new Object[]
                            {
                                login, password, backupSetId, backupJob, new Integer(this.sequencer.nextValue()),protocol,host
                            });
                        // The request's content is read from the block file; the stream is closed
                        // in finally even if reading fails.
                        br.readFrom(istr);
                        }
                        finally
                        {
                            istr.close();
                        }
                        br.setCredentials(login,password,backupSetId,backupJob);
                        uploadQueue.enqueue(br);
                    }
                }
                catch (Exception ex)
                {
                    // Only this file is lost; i is still advanced, so the loop goes on to the next
                    // file.
                    eventSource.fireLogErrorEvent(ex.getMessage());
                }
                i++;
            }
        } else{
            System.out.println("No Files in "+this.blockDir.getAbsolutePath());
        }
    }

}
