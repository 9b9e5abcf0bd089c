/*
 * Copies the files listed under a TreeItem into a local destination through a BackupSetFileSystem
 * and reports progress and errors as log events on a BackupSetEvent. run first deletes the
 * destination's files subfolder, then walks the tree's directory iterator. Readable items are only
 * recorded as "T" entries. Other items are sent either plainly as one "F" entry or, when three
 * conditions hold, through a write stream staged in a file that is then sent as a second "C"
 * entry. The stopped flag is checked before and between items. The listener added in the
 * constructor is removed, and the reporter shut down, when run ends.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import javax.crypto.NoSuchPaddingException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Iterator;

public class LocalBackupTask
    implements Runnable
{
    /**
     * Added to event in the constructor and removed again in run's finally.
     */
    private LogListener2 listener = new StopRequestListener(this);

    private Comparator sorter = new LogEntryComparator(this);

    /**
     * Message bundle used to format every progress and error text this task logs.
     */
    private LanguageBundle ruleSet;

    private BackupSet config;

    private String owner;

    private String destDir;

    private TreeItem fileList;

    private BackupSetEvent event;

    private BackupSetFileSystem reporter;

    /**
     * Set through assignStopped. processFiles checks it on entry, before each item, and before
     * deleting a source file.
     */
    private boolean stopped;

    /**
     * Result text. It starts as BS_STOP_SUCCESS and changes only through setResult or
     * assignResult.
     */
    private String status;

    public LocalBackupTask(TreeItem list, BackupSet settings, String user, String dest, BackupSetEvent e)
    {
        ruleSet = AppConfig.getResources();

        stopped = false;
        status = "BS_STOP_SUCCESS";

        config = settings;
        owner = user;
        fileList = list;
        event = e;
        destDir = dest;

        // The reporter writes under destDir in the set's folder name. run's finally shuts it down.
        reporter = new BackupSetFileSystem(destDir, settings.getFolderName());

        event.addListener(listener);
    }

    public final String getResult()
    {
        return status;
    }

    /**
     * processFiles failures are caught and logged inside executeBackup, so only an
     * InterruptedException reaches this catch. Either way the finally removes the listener and
     * shuts down the reporter.
     */
    public final void run()
    {
        try
        {
            executeBackup();
        }
        catch (InterruptedException e)
        {
            String errorMsg = new StringBuffer().append("[RequestGenerator.run]: Fatal Exception '").append(e.getMessage()).append("'").
                toString();

            event.fireLogErrorEvent(errorMsg);

            return;
        }
        finally
        {
            event.removeListener(listener);
            reporter.shutdown();
        }
    }

    private final void executeBackup() throws InterruptedException
    {
        // The files subfolder is deleted before any item is processed; this call sits outside
        // executeBackup's catch.
        File filesDir = new File(destDir, "files");

        FileUtil.deleteTree(filesDir);

        try
        {
            processFiles();
        }
        catch (Exception e)
        {
            String errorMsg = new StringBuffer().append("[BackupToLocal.execute]: Fatal Exception = '").append(e.getMessage())
                .append("'").toString();

            event.fireLogErrorEvent(errorMsg);

            return;
        }
        finally
        {
            event.removeListener(listener);
        }
    }

    private final void processFiles()
    {
        if (stopped)
        {
            return;
        }

        File dest = new File(destDir);

        if (!FileUtil.exists(dest))
        {
            FileUtil.makeDirectories(dest);
        }

        // total is the tree's child count, while the loop walks iterateDirectories. The counter in
        // the messages starts at 1, e.g. "1 of 5".
        int total = fileList.getChildCount();

        String msg = ruleSet.getMessage("BS_LOCAL_TOTAL_FILES", Integer.toString(total));

        event.fireLogInfoEvent(msg);

        int counter = 1;

        Iterator iter = fileList.iterateDirectories();
        BackupItem item = null;

        while (iter.hasNext() && !stopped)
        {
            item = (BackupItem)iter.next();

            // Readable items are not copied. logSkippedFile records them as a T entry, and the
            // counter still advances.
            if (item.isReadable())
            {
                logSkippedFile(item);
                msg = ruleSet.getMessage("BS_LOCAL_PROCESSED_FILE",
                                   Integer.toString(counter),
                                   Integer.toString(total),
                                   item.getGroup());
                event.fireLogInfoEvent(msg);
                counter++;
            }
            else
            {
                String sourcePath = item.getGroup();

                // The encrypted path needs three things: the set's isAutoStart, the item's
                // getModifiedTime strictly above getMaxFileSize, and item.isHidden. For example,
                // with auto start on and a maximum of 1000, a hidden item with value 1500 is
                // encrypted; one with value 1000 is sent plainly.
                boolean encryptEnabled = config.isAutoStart();
                boolean isLarge = (item.getModifiedTime() > config.getMaxFileSize());
                boolean doEncrypt = (encryptEnabled && isLarge);

                try
                {
                    if (doEncrypt && item.isHidden())
                    {
                        String fileName = FileUtil.getFileName(sourcePath);

                        // The staging file receives the write stream's output and is deleted only
                        // after both entries are sent. If backupEncryptedFile throws, the delete
                        // is skipped.
                        File checksumFile = config.getChecksumFile(fileName);

                        backupEncryptedFile(item, checksumFile);

                        checksumFile.delete();
                    }
                    else
                    {
                        backupPlainFile(item);
                    }

                    msg = ruleSet.getMessage("BS_LOCAL_PROCESSED_FILE",
                                       Integer.toString(counter),
                                       Integer.toString(total),
                                       sourcePath);
                    event.fireLogInfoEvent(msg);

                    // No source is deleted once a stop is requested. deleteSourceFile also
                    // requires both isAutoDelete and shouldDeleteSource.
                    if (!stopped)
                    {
                        deleteSourceFile(item.getOwner());
                    }
                }
                catch (Exception e)
                {
                    msg = ruleSet.getMessage("BS_LOCAL_PROCESSED_FILE_ERROR",
                                       Integer.toString(counter),
                                       Integer.toString(total),
                                       sourcePath, e.getMessage());

                    event.fireLogErrorEvent(msg);
                }

                counter++;
            }
        }
    }

    /**
     * Sends one F entry whose data is read from the set's read stream, opened for the item's owner
     * and modified time. The stream is closed even if sending fails.
     */
    private final void backupPlainFile(BackupItem item)
        throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, BackupException
    {
        // This local shadows the field. this.owner below is the task's user, which fills both the
        // owner and attrs slots.
        String owner = item.getOwner();
        String groupName = item.getGroup();
        long modifiedTime = item.getModifiedTime();
        long file_length = item.getSize();

        TransferStream input = config.openReadStream(owner, modifiedTime);

        try
        {
            String size = Long.toString(file_length);
            String format = config.getSettings().getCompressionMode();
            String version = "Current";
            int flags = -1;
            int history = -1;
            String attrs = this.owner;
            String folderModTime = "";
            String folderAttrs = "";
            String folderKey1 = "";
            String folderKey2 = "";
            String folderKey3 = "";
            String folderKey4 = "";
            String label = item.getExtension();
            String custom = item.getGroupName();

            // The item's modified time fills both time slots, and the size goes in as text. The
            // two int slots are -1 here.
            DeltaFile f = new DeltaFile("F", this.owner, groupName, size,
                                        0L, format, false,
                                        "400", 0L,
                                        modifiedTime,
                                        version, flags, history,
                                        attrs, folderModTime, folderAttrs, folderKey1,
                                        folderKey2, folderKey3, folderKey4,
                                        label, custom, modifiedTime,
                                        getCheckSum());

            reporter.receiveBackupFile("Current", groupName, f, input, event, ruleSet);
        }
        finally
        {
            input.close();
        }
    }

    /**
     * Works in two steps. First the item is sent through a write stream that is given dataOut, a
     * stream on checksumFile, with a buffer size from BufferSizer. Then checksumFile is read back
     * with CheckedCountingInputStream and sent as a C entry. The write stream is closed last, in
     * the outer finally, after both sends.
     */
    private final void backupEncryptedFile(BackupItem item, File checksumFile)
        throws NoSuchPaddingException, IOException, InvalidKeyException, NoSuchAlgorithmException, BackupException
    {
        File sourceFile = item.getFile();

        int retentionLimit = config.getRetentionLimit();

        BufferSizer sizing = new BufferSizer(retentionLimit);

        int bufferSize = sizing.computeBufferSizeForFile(sourceFile);

        File dir = checksumFile.getParentFile();

        // The staging file's parent directories are created first so that the FileOutputStream
        // below can open the file.
        if (dir != null && !FileUtil.exists(dir))
        {
            FileUtil.makeDirectories(dir);
        }

        TransferStream output = null;

        try
        {
            String owner = item.getOwner();
            String groupName = item.getGroup();
            long modifiedTime = item.getModifiedTime();
            String size = Long.toString(item.getSize());
            String version = "Current";
            int flags = 0;
            // In this F entry, history carries the computed buffer size, while the plain path
            // passes -1.
            int history = bufferSize;
            String folderAttrs = this.owner;
            String folderModTime = "";
            String folderKey1 = "";
            String folderKey2 = "";
            String folderKey3 = "";
            String folderKey4 = "";
            String folderKey5 = "";
            String custom = item.getExtension();
            String label = item.getGroupName();
            DataOutputStream dataOut = new DataOutputStream(new FileOutputStream(checksumFile));

            try
            {
                output = config.openWriteStream(owner, modifiedTime, dataOut, bufferSize);

                String format = config.getSettings().getCompressionMode();

                DeltaFile f = new DeltaFile("F", this.owner, groupName,
                                            size, 0L, format,
                                            false,
                                            "400",
                                            0L,
                                            modifiedTime, version, flags, history,
                                            folderAttrs, folderModTime, folderKey1,
                                            folderKey2, folderKey3, folderKey4,
                                            folderKey5, custom, label,
                                            modifiedTime, getCheckSum());

                reporter.receiveBackupFile("Current", groupName, f, output, event, ruleSet);
            }
            finally
            {
                // dataOut is closed before the file is read back, so every byte written is in
                // checksumFile before its length is taken.
                dataOut.close();
            }

            TransferStream input = new CheckedCountingInputStream(checksumFile.getAbsolutePath(),
                modifiedTime);

            try
            {
                long file_length = checksumFile.length();
                int flags1 = -1;
                int history1 = -1;
                String format = "8193";
                String groupName1 = this.owner;
                String modifiedTime1 = Long.toString(checksumFile.lastModified());

                // In the C entry, the size slot holds the staging file's last-modified time as
                // text and both time slots hold its length, the other way round from the F entry.
                DeltaFile f1 = new DeltaFile("C", this.owner, groupName,
                                             modifiedTime1, 0L,
                                             format, false,
                                             "400",
                                             0L,
                                             file_length, version, flags1, history1,
                                             groupName1, "", "", "", "", "", "", "", "",
                                             file_length, getCheckSum());

                reporter.receiveBackupFile("Current", groupName, f1, input, event, ruleSet);
            }
            finally
            {
                input.close();
            }
        }
        finally
        {
            if (output != null)
            {
                output.close();
            }
        }
    }

    /**
     * Always returns false, and the method is final. With the code as shown, deleteSourceFile
     * therefore deletes nothing, whatever isAutoDelete says.
     */
    protected final boolean shouldDeleteSource(BackupSet settings)
    {
        return false;
    }

    protected final void deleteSourceFile(String path)
    {
        if (config.isAutoDelete() && shouldDeleteSource(config))
        {
            String msg = ruleSet.getMessage("BS_DELETED_FILE_PROCESS", path);

            event.fireLogInfoEvent(msg);

            FileUtil.deleteFile(new File(path));
        }
    }

    /**
     * Writes a T entry without data through writeBackupFile. The folder slots are filled from the
     * item's display name, version, info, label, base and content, and the checksum is empty.
     * Errors become error events instead of propagating.
     */
    private final void logSkippedFile(BackupItem item)
    {
        item.getOwner();
        String groupName = item.getGroup();
        long modifiedTime = item.getModifiedTime();
        long file_length = item.getSize();

        try
        {
            String size = Long.toString(file_length);
            String version = "Current";
            int flags = -1;
            int history = -1;
            String attrs = this.owner;
            String folderModTime = item.getDisplayName();
            String folderAttrs = item.getVersion();
            String folderKey1 = item.getInfo();
            String folderKey2 = item.getLabel();
            String folderKey3 = item.getBase();
            String folderKey4 = item.getContent();

            String format = "";
            String label = item.getExtension();
            String custom = item.getGroupName();

            DeltaFile f = new DeltaFile("T", this.owner, groupName,
                                        size, 0L, format,
                                        false,
                                        "400",
                                        0L,
                                        modifiedTime,
                                        version, flags, history,
                                        attrs, folderModTime, folderAttrs, folderKey1,
                                        folderKey2, folderKey3, folderKey4,
                                        label, custom, modifiedTime,
                                        "");

            reporter.writeBackupFile("Current", groupName, f, event, ruleSet);
        }
        catch (Exception e)
        {
            event.fireLogErrorEvent(e.getMessage());
        }
    }

    public final void setResult(String message)
    {
        status = message;
    }

    /**
     * Decodes the set's key through its EncryptedKey and returns it as Base64. It returns an empty
     * string when decode yields null. Every F and C entry carries this value.
     */
    public final String getCheckSum()
    {
        EncryptedKey encryptKey = config.getSettings();

        byte[] password = encryptKey.decode(encryptKey.getKey());

        if (password == null)
        {
            return "";
        }
        else
        {
            return ByteUtil.toBase64(password);
        }
    }

    /**
     * Package-level static setter for status that returns the value it assigned.
     */
    static final String assignResult(LocalBackupTask localbackuptask, String s)
    {
        return localbackuptask.status = s;
    }

    /**
     * Package-level static setter for stopped that returns the value it assigned.
     */
    static final boolean assignStopped(LocalBackupTask localbackuptask, boolean flag)
    {
        return localbackuptask.stopped = flag;
    }
}
