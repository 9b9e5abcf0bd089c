/*
 * Restores backed-up files from a download set into a local folder, deciding per catalog entry
 * whether to skip, re-download or only reapply stored attributes. restoreFiles walks the entries,
 * maps each name under destFolder with resolveLocalFile and compares local and backed-up
 * modification times. It hands files to restoreFile, which fetches a full copy, or a full copy
 * plus deltas and merges them. applyFileAttributes reapplies Windows security descriptors, Linux
 * owner and mode, or Mac resource info decoded from an attribute string. Progress and errors go to
 * progressHandler, remainingBytes, restoredCount and skippedCount track totals, and the stop flag
 * set through setStopRequested ends the run with a ConfigException.
 */
package unnamed;

import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.MacUtil;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;

public class RestoreWorker {

    private static final LanguageBundle messages = AppConfig.getResources();

    /**
     * Set through setStopRequested; restoreFiles and restoreFile check it before each entry and
     * each chain element and then throw ConfigException with interruptedMessage.
     */
    private boolean stopRequested;

    protected EventBroadcaster2 progressHandler;

    private AppConfig context;

    protected String destPath;

    private boolean forceRestore;

    private String sessionKey;

    private String serverName;

    private String userName;

    protected final String incorrectKeyMessage = messages.getString("RESTORER_INCORRECT_KEY");

    protected final String interruptedMessage = messages.getString("USER_INTERRUPTED");

    protected final String mergeMessage = messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("MERGE_RESTORE_FILE"));

    protected long startTime;

    private long lastTime;

    private Comparator comparator = new DateComparator(this);

    /**
     * Starts at the download set's byte total in restoreFiles and is reduced by the size of each
     * skipped or attribute-only file; read through getRemainingBytes.
     */
    private long remainingBytes;

    private int restoredCount;

    private int skippedCount;

    protected static boolean isMacOs = SystemInfo.isNewMacOs;

    /**
     * Remembers the last answer from FileReplaceDialog across files; -1 means no answer yet. See
     * shouldSkipExisting for how 2 and 3 stop further prompts.
     */
    public int decision = -1;

    private long lastUpdate;

    private String extraInfo;

    public String stopSuccessKey = "RESTORE_STOP_SUCCESS";

    /**
     * Created anew for each file restored with deltas and shared by the delta task and
     * FileDecryptor; getDeltaState exposes it.
     */
    private EventBroadcaster deltaState;

    private RestoreEventListener progressListener;

    private Dialog parentDialog;

    private String basePath;

    /**
     * Each helper is created in the static block only on its matching platform and stays null on
     * any other.
     */
    private static WindowsUtil windowsUtil = null;

    private static LinuxUtil linuxUtil = null;

    private static MacUtil macUtil = null;

    /**
     * Gates the WIN branch of applyFileAttributes; when false, stored Windows attributes are
     * skipped without any message.
     */
    private static final boolean nativeAclSupported;

    {
        // Runs before the constructor body; the listener holds this worker and is attached to
        // progressHandler only while restoreFiles runs.
        progressListener = new RestoreEventListener(this);
        deltaState = null;
        stopRequested = false;
        remainingBytes = 0L;
        lastTime = 0L;
        lastUpdate = 0L;
        restoredCount = 0;
        startTime = 0L;
        skippedCount = 0;
    }

    static
    {
        if(SystemInfo.isWindowsNtOrLater)
        {
            windowsUtil = new WindowsUtil();
        }
        if(SystemInfo.isLinux)
        {
            linuxUtil = new LinuxUtil();
        }
        if(isMacOs)
        {
            macUtil = new MacUtil();
        }
        
        nativeAclSupported = SystemInfo.isWindows2000OrLater;
    }

    protected File destFolder;

    public RestoreWorker(AppConfig appConfig, String sessionKey, String userName, String serverName, String destPath, String basePath, File destFolder, EventBroadcaster2 progressHandler,
            Dialog dialog, String extraInfo, boolean forceRestore)
    {
        context = appConfig;
        this.sessionKey = sessionKey;
        this.userName = userName;
        this.serverName = serverName;
        this.destPath = destPath;
        this.basePath = basePath;
        this.destFolder = destFolder;
        this.progressHandler = progressHandler;
        parentDialog = dialog;
        this.extraInfo = extraInfo;
        // Zeroes the static AbstractRestorer.bytesRestored counter, which every worker shares,
        // before the start time is recorded.
        resetTimer();
        startTime = System.currentTimeMillis();
        this.forceRestore = forceRestore;
    }

    // Maps a backed-up path onto the restore destination folder.
    private final File resolveLocalFile(String path)
    {
        // Separators are first normalised to the running platform so the base-path prefix test and
        // File resolution see one style.
        if(SystemInfo.isWindows && path.indexOf("/") != -1)
            path = StringUtil.replace(path, "/", "\\");
        if(!SystemInfo.isWindows && path.indexOf("\\") != -1)
            path = StringUtil.replace(path, "\\", "/");
        // With no base path and no destination folder, the backed-up path is used as is and no
        // folder containment check applies.
        if("".equals(basePath) && "".equals(destFolder.getPath()))
            return new File(path);
        if("".equals(basePath) && !"".equals(destFolder.getPath()))
        {
            // Colons become underscores so a drive-qualified path nests under the destination,
            // e.g. C:\docs\a.txt becomes C_\docs\a.txt inside destFolder.
            String relativePath = StringUtil.replace(path, ":", "_");
            if(relativePath.startsWith("/") || relativePath.startsWith("\\"))
                relativePath = relativePath.substring(1);
            File file = new File(destFolder, relativePath);
            return inDestFolder(file);
        }
        // Paths outside the base path keep their full colon-escaped form; paths under it lose the
        // base prefix, e.g. base C:\data and C:\data\x\y.txt give x\y.txt.
        if(!path.startsWith(basePath))
        {
            String relativePath = StringUtil.replace(path, ":", "_");
            if(relativePath.startsWith("/") || relativePath.startsWith("\\"))
                relativePath = relativePath.substring(1);
            File file = new File(destFolder, relativePath);
            return inDestFolder(file);
        } else
        {
            String relativePath = path.substring(basePath.length());
            // Stripping one leading separator makes the remainder resolve relative to destFolder
            // instead of as an absolute path.
            if(relativePath.startsWith("/") || relativePath.startsWith("\\"))
                relativePath = relativePath.substring(1);
            File file = new File(destFolder, relativePath);
            return inDestFolder(file);
        }
    }

    /**
     * Canonicalizes both paths, which resolves .. segments, and throws IllegalArgumentException
     * when the result lies outside destFolder; an empty destFolder disables the check. In
     * restoreFiles that exception is reported as an error and the entry is skipped.
     */
    private File inDestFolder(File file)
    {
        if("".equals(destFolder.getPath()))
            return file;
        String target;
        String base;
        try
        {
            base = destFolder.getCanonicalPath();
            target = file.getCanonicalPath();
        }
        catch(IOException ioException)
        {
            throw new IllegalArgumentException(ioException.getMessage());
        }
        // The trailing separator makes /restore2/f fail the prefix test for base /restore; a
        // target equal to the base itself is accepted.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        if(!target.equals(base) && !target.startsWith(prefix))
            throw new IllegalArgumentException("Path is outside the restore folder: " + file.getPath());
        return file;
    }

    /**
     * Walks every directory entry of the download set, each ending as an unchanged-file report, an
     * attribute-only update, a prompt before overwriting, or a download. A ConfigException,
     * including a stop request, ends the whole run, while any other exception is reported and the
     * loop moves on to the next entry. The progress listener is attached for the duration and
     * removed in finally.
     */
    public final void restoreFiles(DownloadSetHandler downloadSet) throws ConfigException
    {
        progressHandler.addListener(progressListener);
        remainingBytes = downloadSet.getBytesWritten();
        try
        {
            Iterator iterator = downloadSet.iterateDirectories();
            while(iterator.hasNext())
            {
                try
                {
                    if(stopRequested)
                    {
                        throw new ConfigException(interruptedMessage);
                    }
                    CatalogEntry entry = (CatalogEntry)iterator.next();
                    File file = resolveLocalFile(entry.getName3());
                    file.getParentFile();
                    progressHandler.fireProgress(messages.formatString2("RESTORE_MGR_DOWNLOADING", file.getAbsolutePath(), DataUtils.formatSizeAuto(entry.getTotalSize())));
                    progressHandler.fireFileInfo(messages.formatString1("BS_GENERAL_MSG_WITH_SYMBOL", messages.getString("BS_RESTORE_FILE")), file.getAbsolutePath(), 0);
                    // Both times pass through text because values above the threshold below are
                    // parsed as yyyyMMddHHmmssSSS digits rather than as epoch milliseconds.
                    String fileTimeText = String.valueOf(FileUtil.getLastModified(file));
                    long fileTime = Long.parseLong(fileTimeText);
                    String entryTimeText = String.valueOf(entry.getLocation());
                    long entryTime = Long.parseLong(entryTimeText);
                    Date entryDate;
                    Date fileDate;
                    // A 17-digit yyyyMMddHHmmssSSS value exceeds 19700000000000000 while epoch
                    // milliseconds stay far below it, so the magnitude selects the parser.
                    if(entryTime > 19700000000000000L)
                        entryDate = DateUtil.parseDate(entryTimeText, "yyyyMMddHHmmssSSS");
                    else
                        entryDate = new Date(entryTime);
                    if(fileTime > 19700000000000000L)
                        fileDate = DateUtil.parseDate(fileTimeText, "yyyyMMddHHmmssSSS");
                    else
                        fileDate = new Date(fileTime);
                    if(FileUtil.exists(file))
                    {
                        String attributes = entry.getLabel();
                        // A "T" note on an existing path means only its attributes are reapplied;
                        // it is reported as an unchanged file and not counted.
                        if("T".equals(entry.getNote()))
                        {
                            applyFileAttributes(new FileAttributeInfo(entry.getName3(), resolveLocalFile(entry.getName3()).getAbsolutePath(), attributes), true, entry.getTotalSize(), false);
                            continue;
                        }
                        if(fileDate.getTime() == entryDate.getTime())
                        {
                            // Equal times skip the file unless forceRestore is set and attributes
                            // exist; in that case execution falls through to reapplying attributes
                            // with counting.
                            if(attributes == null || "".equals(attributes) || !forceRestore)
                            {
                                String sameFileMessage = messages.formatString1("ONLINE_RESTORE_CMD_SAME_FILE_MSG", file.getAbsolutePath());
                                progressHandler.fireProgress(sameFileMessage);
                                progressHandler.fireFileInfo(sameFileMessage, "", -1);
                                remainingBytes -= entry.getTotalSize();
                                skippedCount++;
                                progressHandler.fireFileProcessed(new Long(-1L));
                                continue;
                            }
                        } else
                        if(FileUtil.isRegularFile(file) && shouldSkipExisting(file, entry.getTotalSize()))
                        {
                            // Reached when times differ on a regular file and shouldSkipExisting
                            // returns true; directories, or a false answer, fall through to the
                            // counted attribute step below.
                            restoreFile(entry, file, entryDate);
                            continue;
                        }
                        applyFileAttributes(new FileAttributeInfo(entry.getName3(), resolveLocalFile(entry.getName3()).getAbsolutePath(), attributes), true, entry.getTotalSize(), true);
                        continue;
                    }
                    // A missing "T" entry is recreated as a directory: for each deleted-entry
                    // child it ensures the directory exists, stamps it with the child's date and
                    // applies the child's options to the child's own path.
                    if("T".equals(entry.getNote()))
                    {
                        ArrayList children = entry.getDeletedEntries();
                        for(int i = 0; i < children.size(); i++)
                        {
                            if(stopRequested)
                            {
                                throw new ConfigException(interruptedMessage);
                            }
                            ChecksumInfo child = (ChecksumInfo)children.get(i);
                            if(!FileUtil.exists(file))
                            {
                                FileUtil.makeDirectories(file);
                                setLastModifiedTime(file, child.getDate().getTime());
                            }
                            if(child.getOptions() != null && !"".equals(child.getOptions()))
                            {
                                applyFileAttributes(new FileAttributeInfo(child.getType(), resolveLocalFile(child.getType()).getAbsolutePath(), child.getOptions()), false, entry.getTotalSize(), false);
                            }
                        }
                        continue;
                    }
                    restoreFile(entry, file, entryDate);
                }
                catch(ConfigException configException)
                {
                    // Rethrown so an interruption or configuration failure stops the whole loop
                    // instead of being logged like other per-entry errors.
                    throw configException;
                }
                catch(Exception exception)
                {
                    progressHandler.fireErrorStatus(exception.getMessage());
                }
            }
        }
        finally
        {
            progressHandler.removeListener(progressListener);
        }
    }

    public final void restoreFile(CatalogEntry entry, File file, Date date) throws ConfigException
    {
        ArrayList deltaEntries = new ArrayList();
        ArrayList fullEntries = new ArrayList();
        ArrayList entries = entry.getEntries();
        File parentFolder = file.getParentFile();
        progressHandler.fireFileSize(new Long(entry.getTotalSize()));
        if(!isDeltaConsistent(entries))
        {
            progressHandler.fireErrorStatus(messages.getString("DELTA_CORRUPT"));
            progressHandler.fireFileInfo(messages.getString("DELTA_CORRUPT"), file.getAbsolutePath(), -1);
            return;
        }
        for(int i = 0; i < entries.size(); i++)
        {
            if(stopRequested)
            {
                throw new ConfigException(interruptedMessage);
            }
            ChecksumInfo checksumInfo = (ChecksumInfo)entries.get(i);
            if("D".equals(checksumInfo.getKind()) || "I".equals(checksumInfo.getKind()))
                deltaEntries.add(checksumInfo);
            else
                fullEntries.add(checksumInfo);
        }

        if(fullEntries.size() == 0)
        {
            progressHandler.fireErrorStatus(messages.getString("DELTA_CORRUPT"));
            progressHandler.fireFileInfo(messages.getString("DELTA_CORRUPT"), file.getAbsolutePath(), -1);
            return;
        }
        try
        {
            if(deltaEntries.size() != 0)
            {
                // A fresh broadcaster for each delta file, handed to both the download task and
                // the decryptor.
                deltaState = new EventBroadcaster();
                // Fixed names in the target's parent folder; the finally block deletes both
                // whether merging succeeded or not.
                File deltaFile = new File(parentFolder, "_restoreDelta.tmp");
                File fullFile = new File(parentFolder, "_restoreFull.tmp");
                try
                {
                    DeltaRestoreTask deltaRestoreTask = new DeltaRestoreTask(context, sessionKey, userName, serverName, destPath, deltaEntries, fullEntries, parentFolder, deltaFile, fullFile, progressHandler, parentDialog, extraInfo, this, deltaState);
                    deltaRestoreTask.execute();
                    // Checked again after the download so an interrupted download never proceeds
                    // to merging.
                    if(stopRequested)
                    {
                        throw new ConfigException(interruptedMessage);
                    }
                    progressHandler.fireProgress(mergeMessage);
                    progressHandler.fireFileInfo(mergeMessage, file.getAbsolutePath(), -1);
                    FileDecryptor fileDecryptor = new FileDecryptor(fullFile, deltaFile, deltaState);
                    fileDecryptor.decryptTo(file);
                    deltaRestoreTask.applyTimestamp(file, date.getTime());
                    progressHandler.fireFileDownloaded(file.getAbsolutePath());
                }
                catch(ConfigException configException)
                {
                    throw configException;
                }
                catch(Exception exception)
                {
                    progressHandler.fireErrorStatus(messages.formatString2("RESTORE_MGR_ERROR", entry.getName3(), exception.getMessage()));
                    progressHandler.fireFileInfo(messages.formatString2("RESTORE_MGR_ERROR", entry.getName3(), exception.getMessage()), "", -1);
                    return;
                }
                finally
                {
                    fullFile.delete();
                    deltaFile.delete();
                }
            } else
            {
                RestoreTask restoreTask = new RestoreTask(context, sessionKey, userName, serverName, destPath, fullEntries, file, progressHandler, parentDialog, extraInfo, this);
                restoreTask.execute();
                progressHandler.fireFileDownloaded(file.getAbsolutePath());
            }
        }
        catch(ConfigException configException)
        {
            progressHandler.fireFileInfo(configException.getMessage(), file.getAbsolutePath(), -1);
            throw configException;
        }
        catch(Exception exception)
        {
            progressHandler.fireErrorStatus(exception.getMessage());
            progressHandler.fireFileInfo(exception.getMessage(), file.getAbsolutePath(), -1);
            return;
        }
        if(entry.getLabel() != null && !"".equals(entry.getLabel()))
        {
            applyFileAttributes(new FileAttributeInfo(entry.getName3(), resolveLocalFile(entry.getName3()).getAbsolutePath(), entry.getLabel()), false, entry.getTotalSize(), false);
        }
        restoredCount++;
        progressHandler.fireFileProcessed(new Long(-1L));
    }

    // Each entry must continue from the previous entry's source path and checksum.
    final boolean isDeltaConsistent(ArrayList entries)
    {
        String previousPath = "";
        String previousChecksum = "";
        for(int i = 0; i < entries.size(); i++)
        {
            ChecksumInfo checksumInfo = (ChecksumInfo)entries.get(i);
            // For each entry after the first, its getPath must equal the previous getSourcePath
            // and its getKind the previous getChecksum; an empty or one-element list passes, and a
            // chain A→B then B→C passes while A→B then C→D fails.
            if(i != 0 && (!previousPath.equals(checksumInfo.getPath()) || !previousChecksum.equals(checksumInfo.getKind())))
                return false;
            previousPath = checksumInfo.getSourcePath();
            previousChecksum = checksumInfo.getChecksum();
        }

        return true;
    }

    /**
     * Reapplies platform metadata from an attribute string holding "OS=" plus a three-letter tag
     * and tagged fields, only when running on a Mac or with forceRestore. It returns early on
     * short strings, unknown tags, a missing target (reported) or a differing file name.
     * reportAsSameFile selects the unchanged-file message, and countFile lets the WIN branch
     * update the counters. Exceptions are reported as permission or resource failures, not thrown.
     */
    private final void applyFileAttributes(FileAttributeInfo attributeInfo, boolean reportAsSameFile, long size, boolean countFile)
    {
        if(!SystemInfo.isMac && !forceRestore)
            return;
        String name = attributeInfo.getName();
        String path = attributeInfo.getPath();
        String attributes = attributeInfo.getAttributes();
        // At least six characters are needed for "OS=" plus the tag, e.g. a string starting
        // "OS=WIN" gives osType WIN.
        if(attributes == null || attributes.length() < "OS=".length() + 3)
            return;
        int osStart = attributes.indexOf("OS=") + "OS=".length();
        if(attributes.length() < osStart + 3)
            return;
        String osType = attributes.substring(osStart, osStart + 3);
        File file = new File(path);
        if(!FileUtil.exists(file))
        {
            String missingMessage = messages.formatString1("BS_FILE_DOES_NOT_EXIST", path);
            progressHandler.fireErrorStatus(missingMessage);
            progressHandler.fireFileInfo(missingMessage, path, -1);
            return;
        }
        // Only final name components are compared, e.g. /home/u/a.txt matches
        // /restore/home/u/a.txt but not /restore/home/u/b.txt.
        if(!isSameFileName(name, path))
            return;
        try
        {
            if("WIN".equals(osType))
            {
                if(!nativeAclSupported)
                {
                    return;
                }
                int attrStart = attributes.indexOf("ATTR=") + "ATTR=".length();
                int descriptorIndex = attributes.indexOf("SD=");
                if(attrStart < 0 || descriptorIndex < 0)
                {
                    return;
                }
                // Text between ATTR= and SD= is the numeric attribute, with empty meaning 0;
                // everything after SD= is the descriptor string.
                String attrText = attributes.substring(attrStart, descriptorIndex);
                String securityDescriptor = attributes.substring(descriptorIndex + "SD=".length());
                int fileAttr = 0;
                if(attrText != null && !"".equals(attrText))
                    fileAttr = Integer.parseInt(attrText);
                String currentDescriptor = windowsUtil.getSecurityDescriptor(path);
                int currentAttr = windowsUtil.getFileAttr(path);
                // Treated as unchanged when the descriptors are similar and the attributes match,
                // or when the stored descriptor is empty and the stored attribute is 0.
                if(isSimilarSecurityDescriptor(currentDescriptor, securityDescriptor) && (currentAttr == fileAttr || "".equals(securityDescriptor) && 0 == fileAttr))
                {
                    String sameMessage = messages.formatString1("BS_SAME_PERMISSION_FOUND", path);
                    if(reportAsSameFile)
                        sameMessage = messages.formatString1("ONLINE_RESTORE_CMD_SAME_FILE_MSG", path);
                    progressHandler.fireProgress(sameMessage);
                    progressHandler.fireFileInfo(sameMessage, "", -1);
                    if(countFile)
                    {
                        remainingBytes -= size;
                        skippedCount++;
                        progressHandler.fireFileProcessed(new Long(-1L));
                    }
                    return;
                }
                String setMessage = messages.formatString1("BS_FPERMIT_SET_PERMISSION", path);
                progressHandler.fireProgress(setMessage);
                progressHandler.fireFileInfo(setMessage, path, -1);
                // Counters are updated before the native call, so a failure caught below still
                // leaves the file counted as restored.
                if(countFile)
                {
                    remainingBytes -= size;
                    restoredCount++;
                    progressHandler.fireFileProcessed(new Long(-1L));
                }
                // Paths equal to a logical drive name receive only the descriptor; other paths get
                // the attribute and the descriptor together.
                if(isInExcludeList(path))
                {
                    windowsUtil.setSecurityDescriptor(path, securityDescriptor);
                } else
                {
                    windowsUtil.setFileAttrWithSecurityDescriptor(path, securityDescriptor, fileAttr);
                }
            } else
            if("LIN".equals(osType))
            {
                if(!SystemInfo.isLinux)
                {
                    return;
                }
                int gidStart = attributes.indexOf("GID=") + "GID=".length();
                int uidStart = attributes.indexOf("UID=") + "UID=".length();
                int modeStart = attributes.indexOf("SD=") + "SD=".length();
                if(gidStart < 0 || uidStart < 0 || modeStart < 0)
                {
                    return;
                }
                // Fields run GID= up to UID=, UID= up to SD=, then SD= to the end, each parsed as
                // an int with empty meaning 0; e.g. GID=100UID=1000SD=420 yields gid 100, uid 1000
                // and mode 420.
                String gidText = attributes.substring(gidStart, attributes.indexOf("UID="));
                int gid = 0;
                if(gidText != null && !"".equals(gidText))
                    gid = Integer.parseInt(gidText);
                String uidText = attributes.substring(uidStart, attributes.indexOf("SD="));
                int uid = 0;
                if(uidText != null && !"".equals(uidText))
                    uid = Integer.parseInt(uidText);
                String modeText = attributes.substring(modeStart);
                int mode = 0;
                if(modeText != null && !"".equals(modeText))
                    mode = Integer.parseInt(modeText);
                
                int currentGid = linuxUtil.getGUID(path);
                int currentUid = linuxUtil.getUID(path);
                int currentMode = linuxUtil.getMode(path);
                
                // Unlike the WIN branch, neither outcome here changes the counters, whatever
                // countFile says.
                if(gid == currentGid && uid == currentUid && mode == currentMode)
                {
                    String sameMessage = messages.formatString1("BS_SAME_PERMISSION_FOUND", path);
                    if(reportAsSameFile)
                        sameMessage = messages.formatString1("ONLINE_RESTORE_CMD_SAME_FILE_MSG", path);
                    progressHandler.fireProgress(sameMessage);
                    progressHandler.fireFileInfo(sameMessage, "", -1);
                    return;
                }
                String setMessage = messages.formatString1("BS_FPERMIT_SET_PERMISSION", path);
                progressHandler.fireProgress(setMessage);
                progressHandler.fireFileInfo(setMessage, path, -1);
                linuxUtil.setFileModePermission(path, uid, gid, mode);
            } else
            if("MAC".equals(osType))
            {
                int versionStart = attributes.indexOf("VERSION=") + "VERSION=".length();
                int infoStart = attributes.indexOf("INFO=") + "INFO=".length();
                int forkIndex = attributes.indexOf("FORK=");
                if(versionStart < 0 || infoStart < 0 || forkIndex < 0)
                {
                    return;
                }
                // The text between VERSION= and INFO= must be a prefix of the running OS version,
                // otherwise nothing is applied and nothing is reported.
                String version = attributes.substring(versionStart, attributes.indexOf("INFO="));
                if(isMacOs && SystemInfo.osVersion.startsWith(version))
                {
                    String info = attributes.substring(infoStart, forkIndex);
                    String fork = attributes.substring(forkIndex + "FORK=".length());
                    String fileInfo = "";
                    String fileFork = "";
                    fileInfo = macUtil.getFileInfo(path);
                    fileFork = macUtil.getFileFork(path);
                    if(isSameResourceInfo(fileInfo, info) && fork.equals(fileFork))
                    {
                        String sameMessage = messages.formatString1("BS_SAME_RESOURCE_FOUND", path);
                        if(reportAsSameFile)
                            sameMessage = messages.formatString1("ONLINE_RESTORE_CMD_SAME_FILE_MSG", path);
                        progressHandler.fireProgress(sameMessage);
                        progressHandler.fireFileInfo(sameMessage, "", -1);
                        return;
                    }
                    String setMessage = messages.getString("BS_FRESOURCE_SET_RESOURCE");
                    progressHandler.fireProgress(messages.formatString2("BS_GENERAL_MSG", setMessage, path));
                    progressHandler.fireFileInfo(setMessage, path, -1);
                    // Only the parts that differ and are non-empty are written back.
                    if(!isSameResourceInfo(fileInfo, info) && !"".equals(info))
                        macUtil.restoreFileInfo(path, info);
                    if(!fork.equals(fileFork) && !"".equals(fork))
                        macUtil.restoreFileFork(path, fork);
                }
            }
        }
        catch(Exception exception)
        {
            String failMessage = messages.formatString1("MAC".equals(osType) ? "BS_FPERMIT_SET_RESOURCE_FAIL" : "BS_FPERMIT_SET_PERMISSION_FAIL", path);
            progressHandler.fireFileStatus(failMessage);
            progressHandler.fireFileInfo(failMessage, "", -1);
        }
    }

    private final boolean isSameFileName(String name, String path)
    {
        File file = new File(name);
        File file1 = new File(path);
        if(file.getName().equals(file1.getName()))
            return true;
        else
            return false;
    }

    public final void resetTimer()
    {
        // bytesRestored is static, so this resets progress for every worker, not only this one.
        AbstractRestorer.bytesRestored = 0L;
    }

    /**
     * True only for an exact string match with one of the logical drive names, so any path below a
     * drive root never matches.
     */
    public final boolean isInExcludeList(String path)
    {
        String drives[] = WindowsDrives.getLogicalDrives();
        for(int i = 0; i < drives.length; i++)
            if(path.equals(drives[i]))
                return true;

        return false;
    }

    /**
     * Equal strings match; otherwise only UTF-8 byte lengths are compared, and a difference of
     * exactly 2, the length of "AI", counts as similar, e.g. lengths 120 and 122 pass while 120
     * and 121 fail.
     */
    public final boolean isSimilarSecurityDescriptor(String current, String expected)
    {
        if(current.equals(expected))
            return true;
        try
        {
            int currentLength = current.getBytes("UTF8").length;
            int expectedLength = expected.getBytes("UTF8").length;
            int inheritedLength = "AI".getBytes("UTF8").length;
            if(Math.abs(currentLength - expectedLength) != inheritedLength)
                return false;
            else
                return true;
        }
        catch(UnsupportedEncodingException unsupportedEncodingException)
        {
            return false;
        }
    }

    // Compares two resource infos while ignoring the bytes at offsets 14, 40 and 136.
    public final boolean isSameResourceInfo(String info, String otherInfo)
    {
        try
        {
            byte infoBytes[] = ByteUtil.toBytes(info);
            byte otherBytes[] = ByteUtil.toBytes(otherInfo);
            // Inputs that ByteUtil turns into null compare as different; arrays shorter than 140
            // bytes throw inside the loops and the catch returns false.
            if(infoBytes == null || otherBytes == null)
                return false;
            
            byte infoAt14[] = new byte[2];
            byte infoAt40[] = new byte[8];
            byte infoAt136[] = new byte[4];
            byte otherAt14[] = new byte[2];
            byte otherAt40[] = new byte[8];
            byte otherAt136[] = new byte[4];
            for(int i = 14; i < 16; i++)
            {
                infoAt14[i - 14] = infoBytes[i];
                otherAt14[i - 14] = otherBytes[i];
                Arrays.fill(infoBytes, i, i + 1, (byte)0);
                Arrays.fill(otherBytes, i, i + 1, (byte)0);
            }

            for(int i = 40; i < 48; i++)
            {
                infoAt40[i - 40] = infoBytes[i];
                otherAt40[i - 40] = otherBytes[i];
                Arrays.fill(infoBytes, i, i + 1, (byte)0);
                Arrays.fill(otherBytes, i, i + 1, (byte)0);
            }

            for(int i = 136; i < 140; i++)
            {
                infoAt136[i - 136] = infoBytes[i];
                otherAt136[i - 136] = otherBytes[i];
                Arrays.fill(infoBytes, i, i + 1, (byte)0);
                Arrays.fill(otherBytes, i, i + 1, (byte)0);
            }

            // Bytes 14–15, 40–47 and 136–139 are zeroed in both arrays before this test, so every
            // other byte must match; on a mismatch the saved bytes are written back and false is
            // returned.
            if(Arrays.equals(infoBytes, otherBytes))
                return true;
            for(int i = 14; i < 16; i++)
            {
                Arrays.fill(infoBytes, i, i + 1, infoAt14[i - 14]);
                Arrays.fill(otherBytes, i, i + 1, otherAt14[i - 14]);
            }

            for(int i = 40; i < 48; i++)
            {
                Arrays.fill(infoBytes, i, i + 1, infoAt40[i - 40]);
                Arrays.fill(otherBytes, i, i + 1, otherAt40[i - 40]);
            }

            for(int i = 136; i < 140; i++)
            {
                Arrays.fill(infoBytes, i, i + 1, infoAt136[i - 136]);
                Arrays.fill(otherBytes, i, i + 1, otherAt136[i - 136]);
            }

        }
        catch(Exception exception)
        {
            return false;
        }
        return false;
    }

    protected final void setLastModifiedTime(File file, long time)
    {
        try
        {
            // On Windows NT or later the native helper sets the time; elsewhere
            // File.setLastModified(long) is invoked reflectively, and any failure is reported
            // through fireFileStatus instead of thrown.
            if(SystemInfo.isWindowsNtOrLater)
            {
                if(windowsUtil != null)
                {
                    windowsUtil.setLastModified(file.getAbsolutePath(), time);
                }
            } else
            {
                Method method = file.getClass().getMethod("setLastModified", new Class[] {
                    Long.TYPE
                });
                method.invoke(file, new Object[] {
                    new Long(time)
                });
            }
        }
        catch(Exception exception)
        {
            progressHandler.fireFileStatus(exception);
        }
    }

    /**
     * Returns true when the existing file should be overwritten and false when it is skipped, in
     * which case the skip is already reported, remainingBytes reduced and skippedCount bumped. A
     * stored decision of 3 skips and 2 overwrites without showing the dialog; otherwise
     * FileReplaceDialog is asked and its answer stored. Answers 1, 3 or 4 skip this file, and 0 or
     * any other value overwrites. Thus 2 and 3 settle all later files, while 0, 1 and 4 prompt
     * again next time.
     */
    protected final boolean shouldSkipExisting(File file, long size)
    {
        if(decision == 3)
        {
            String skipMessage = messages.getString(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "ONLINE_RESTORE_CMD_SKIP_MSG", (new StringBuilder("\"")).append(file.getAbsolutePath()).append("\"").toString()));
            progressHandler.fireFileStatus(skipMessage);
            progressHandler.fireFileInfo(skipMessage, "", -1);
            remainingBytes -= size;
            skippedCount++;
            progressHandler.fireFileProcessed(new Long(-1L));
            return false;
        }
        if(decision == 2)
            return true;
        decision = FileReplaceDialog.confirm(parentDialog, file.getAbsolutePath());
        boolean overwrite = true;
        if(decision == 1 || decision == 3 || decision == 4)
        {
            String skipMessage = messages.getString(messages.formatString2("BS_GENERAL_MSG_WITH_SYMBOL_IN_CENTER", "ONLINE_RESTORE_CMD_SKIP_MSG", (new StringBuilder("\"")).append(file.getAbsolutePath()).append("\"").toString()));
            progressHandler.fireFileStatus(messages.formatString2("BS_GENERAL_MSG", skipMessage, file.getAbsolutePath()));
            progressHandler.fireFileInfo(skipMessage, file.getAbsolutePath(), -1);
            remainingBytes -= size;
            skippedCount++;
            progressHandler.fireFileProcessed(new Long(-1L));
            overwrite = false;
        } else
        if(decision == 0)
            return true;
        return overwrite;
    }

    public String getRestoreAction()
    {
        // Choice 2 maps to "skip", 0 or -1 to "cancel", and any other index returns the text
        // entered in the dialog.
        SelectionState selectionState = EncryptKeyDialog.requestKey(parentDialog);
        int choice = selectionState.getIndex();
        if(choice == 2)
            return "skip";
        if(choice == 0 || choice == -1)
            return "cancel";
        else
            return selectionState.getText();
    }

    public final void setDestPath(String destPath)
    {
        this.destPath = destPath;
    }

    public final void runRestoreJob() throws IOException
    {
        // Uses the worker's current destPath, including one changed through setDestPath after
        // construction.
        ProcessTaskBase processTask = new ProcessTaskBase(context, sessionKey, userName, serverName, destPath, progressHandler, parentDialog);
        processTask.endRestore(extraInfo);
    }

    /**
     * Package-level static accessors let other classes read and update this worker's private
     * state; each setter returns the value it assigned.
     */
    static final boolean setStopRequested(RestoreWorker worker, boolean stop)
    {
        return worker.stopRequested = stop;
    }

    static final EventBroadcaster getDeltaState(RestoreWorker worker)
    {
        return worker.deltaState;
    }

    static final long setLastUpdate(RestoreWorker worker, long time)
    {
        return worker.lastUpdate = time;
    }

    static final long getLastUpdate(RestoreWorker worker)
    {
        return worker.lastUpdate;
    }

    static final LanguageBundle getMessages()
    {
        return messages;
    }

    static final long getRemainingBytes(RestoreWorker worker)
    {
        return worker.remainingBytes;
    }

    static final long setLastTime(RestoreWorker worker, long time)
    {
        return worker.lastTime = time;
    }

    static final long getLastTime(RestoreWorker worker)
    {
        return worker.lastTime;
    }

    static final int getRestoredCount(RestoreWorker worker)
    {
        return worker.restoredCount;
    }

    static final int getSkippedCount(RestoreWorker worker)
    {
        return worker.skippedCount;
    }

}
