/*
 * Represents one file or directory entry of a backup set, built from a java.io.File, a SizedFile,
 * a FileEntry4, a Mac file listing or raw stored values. writeExtra and readExtra move the entry
 * through a stream and must keep the same field order. Both cut the superclass's getName value
 * from the start of paths. For paths starting with \\?\, a static prefix table maps
 * three-character heads of originalPath to full heads of path; that table is shared by all
 * instances, changes as entries are written and read, and is cleared by resetPrefixes.
 */
package unnamed;

import com.ixdaria.afc.util.MacFileList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class FileEntry2 extends BackupItem implements DeltaConstants
{
    /**
     * Set by the constructors and copied by getParent, but not part of the stream, so an entry
     * rebuilt by readExtra keeps the default 0.
     */
    private short attributes;
    /**
     * originalPath holds the group passed to the constructors, or "" when none was given, in which
     * case getGroup and getPath use path instead.
     */
    private String path, originalPath;
    /**
     * Only isFileFlag is written; readExtra sets isDirectoryFlag to its negation, so an entry that
     * was neither a file nor a directory comes back as a directory.
     */
    private boolean isFileFlag, isDirectoryFlag;
    private long createdTime, modifiedTime, size, version;
    private String tag;
    /**
     * These default to "" so entries from the shorter constructors can go through writeUTF, which
     * throws on null; metaData is changed only by setHash.
     */
    private String fileInfo = "", forkInfo = "", extra1 = "", extra2 = "", extra3 = "", extra4 = "", hashString = "", osInfo = "", metaData = "";
    private long offset2;
    /**
     * isEnabled treats any value of -1 or below as disabled; the constructors start it at 0 unless
     * a value is passed in.
     */
    private int index;
    private int state;
    private long logicalSize = 0L;

    /**
     * Each filled slot is a pair {three-character head of an original path, matching head of the
     * \\?\ path}; slots fill from 0 with no gaps, so the scans stop at the first null.
     */
    private static String prefixTable[][] = {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
    /**
     * basePrefix and currentPrefix cache the pair used last, letting compactPath and expandPath
     * skip the table scan when consecutive entries share a head.
     */
    private static String basePrefix = "";
    private static String currentPrefix = "";

    public FileEntry2()
    {
    }

    public FileEntry2(File file)
    {
        this(file, "");
    }

    public FileEntry2(SizedFile sf)
    {
        this(sf, "");
    }

    public FileEntry2(FileEntry4 fe)
    {
        this(fe, "");
    }

    public FileEntry2(File file, String group)
    {
        path = file.getAbsolutePath();
        originalPath = group;
        isFileFlag = file.isFile();
        isDirectoryFlag = file.isDirectory();
        attributes = 0;
        createdTime = -1;
        modifiedTime = file.lastModified();
        size = file.length();
        version = 0;
        tag = "";
        offset2 = -1;
        index = 0;
        state = -1;
        logicalSize = file.length();
    }

    public FileEntry2(SizedFile sf, String group)
    {
        path = sf.getPath();
        originalPath = group;
        // The compressed flag decides the kind: compressed entries are stored as directories and
        // the rest as files, while size and modifiedTime come from getStart and getEnd.
        isFileFlag = !(isDirectoryFlag = sf.isCompressed());
        attributes = 0;
        createdTime = -1;
        modifiedTime = sf.getEnd();
        size = sf.getStart();
        version = 0;
        tag = "";
        offset2 = -1;
        index = 0;
        state = -1;
        // The three values are joined with no separators, e.g. block index 2, block size 512 and
        // count 8 give OS=LINGID=2UID=512SD=8.
        osInfo = "OS=LINGID=" + sf.getBlockIndex() + "UID=" + sf.getBlockSize() + "SD=" + sf.getBlockCount();
        logicalSize = sf.getStart();
    }

    public FileEntry2(FileEntry4 fe, String group)
    {
        path = fe.getName();
        originalPath = group;
        isFileFlag = !(isDirectoryFlag = fe.isDeleted());
        attributes = 0;
        createdTime = -1;
        modifiedTime = fe.getTimestamp();
        size = fe.getSize();
        version = 0;
        tag = "";
        offset2 = -1;
        index = 0;
        state = -1;
        osInfo = "OS=WINATTR=" + fe.getFlags() + "SD=" +  fe.getPath();

        // If the name lies under a logical drive's UNC path, that drive's type number is kept in
        // hashString; otherwise the type of the name itself is looked up.
        String p = resolvePath(path);
        logicalSize = fe.getSize();
        hashString = Integer.toString(WindowsDrives.getDriveType(p));
    }

    public FileEntry2(MacFileList.MacFile mf)
    {
        this(mf, "");
    }

    public FileEntry2(MacFileList.MacFile mf, String string)
    {
    	path = mf.getPath();
        originalPath = string;
        isFileFlag = !(isDirectoryFlag = mf.isDir());
        attributes = 0;
        createdTime = -1;
        modifiedTime = mf.getLastModified();
        size = mf.getSize();
        version = 0;
        tag = "";
        offset2 = -1;
        index = 0;
        state = -1;
        osInfo = "OS=MACVERSION=" + SystemInfo.osVersion + "INFO=" + mf.getFileInfo() + "FORK=" + mf.getFileFork();

        logicalSize = mf.getSize();
    }

    public FileEntry2(String path, short attributes, boolean isFileFlag, boolean isDirectoryFlag,
        long createdTime, String modifiedTime, long version, long lastAccessedTime, long size,
        long fileIndexHigh, long fileIndexLow,
        String fileInfo, String forkInfo, String extra1, String extra2, String extra3, String extra4,
        String osInfo, String hashString, long logicalSize)
    {
        this(path, attributes, isFileFlag, isDirectoryFlag, createdTime, modifiedTime, version, lastAccessedTime, size,
            fileIndexHigh, fileIndexLow, -1, 0, -1, fileInfo, forkInfo, extra1, extra2, extra3, extra4, osInfo, hashString, logicalSize);
    }

    public FileEntry2(String path, short attributes, boolean isFileFlag, boolean isDirectoryFlag,
        long createdTime, String modifiedTime, long version, long lastAccessedTime, long size,
        long fileIndexHigh, long fileIndexLow, long offset2, int index, int state,
        String fileInfo, String forkInfo, String extra1, String extra2, String extra3, String extra4,
        String osInfo, String hashString, long logicalSize)
    {
        this.path = path;
        this.originalPath = "";
        this.attributes = attributes;
        this.isFileFlag = isFileFlag;
        this.isDirectoryFlag = isDirectoryFlag;
        this.createdTime = createdTime;
        // A null or empty string counts as 0; any other text must parse as a long or
        // Long.parseLong throws NumberFormatException, and small values such as 1000 are kept as
        // epoch milliseconds.
        if (modifiedTime == null || "".equals(modifiedTime))
        {
            modifiedTime = "0";
        }
        this.modifiedTime = Long.parseLong(modifiedTime);
        // values this large are timestamps written as yyyyMMddHHmmssSSS
        if (this.modifiedTime > 19700000000000000l)
        {
            this.modifiedTime = DateUtil.parseDate(modifiedTime, "yyyyMMddHHmmssSSS", Locale.US).getTime();
        }
        this.size = size;
        this.version = version;
        this.tag = "";
        this.offset2 = offset2;
        this.index = index;
        this.state = state;
        this.fileInfo = fileInfo;
        this.forkInfo = forkInfo;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
        this.extra4 = extra4;
        this.osInfo = osInfo;
        this.hashString = hashString;
        this.logicalSize = logicalSize;
    }

    /**
     * Returns a new entry with every instance field copied, metaData included; the static prefix
     * state stays shared.
     */
    public final BackupItem getParent()
    {
        FileEntry2 fe = new FileEntry2();
        fe.path = path;
        fe.originalPath = originalPath;
        fe.attributes = attributes;
        fe.isFileFlag = isFileFlag;
        fe.isDirectoryFlag = isDirectoryFlag;
        fe.createdTime = createdTime;
        fe.modifiedTime = modifiedTime;
        fe.size = size;
        fe.version = version;
        fe.tag = tag;
        fe.offset2 = offset2;
        fe.index = index;
        fe.state = state;
        fe.fileInfo = fileInfo;
        fe.forkInfo = forkInfo;
        fe.extra1 = extra1;
        fe.extra2 = extra2;
        fe.extra3 = extra3;
        fe.extra4 = extra4;
        fe.osInfo = osInfo;
        fe.hashString = hashString;
        fe.logicalSize = logicalSize;
        fe.metaData = metaData;
        return fe;
    }

    /**
     * Clears the shared table and the cached pair, so later compaction and expansion start with no
     * known heads.
     */
    public static final void resetPrefixes()
    {
        prefixTable = new String[][] {null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null};
        basePrefix = "";
        currentPrefix = "";
    }

    public final File getFile()
    {
        return new File(path);
    }

    public final boolean isHidden()
    {
        return isFileFlag;
    }

    public final boolean isReadable()
    {
        return isDirectoryFlag;
    }

    public final long getSize()
    {
        return modifiedTime;
    }

    public final long getModifiedTime()
    {
        return size;
    }

    public final String getName2()
    {
        return Long.toString(version);
    }

    public final void setName2(String name)
    {
        version = Long.parseLong(name);
    }

    public final String getGroup()
    {
        return ("".equals(originalPath))?path:originalPath;
    }

    public final String getOwner()
    {
        return path;
    }

    public final String getPath()
    {
        return ("".equals(originalPath))?FileUtil.getBaseFileName(path):FileUtil.getBaseFileName(originalPath);
    }

    public final String getComment()
    {
        return tag;
    }

    public final void setComment(String comment)
    {
        this.tag = comment;
    }

    public final boolean isEnabled()
    {
        return index > -1;
    }

    public final long getOffset2()
    {
        return offset2;
    }

    public final void setOffset2(long offset2)
    {
        this.offset2 = offset2;
    }

    public final int getMode()
    {
        return index;
    }

    public final void setMode(int index)
    {
        this.index = index;
    }

    public final int getCount()
    {
        return state;
    }

    public final void setCount(int state)
    {
        this.state = state;
    }

    public final String getDisplayName()
    {
        return fileInfo;
    }

    public final String getVersion()
    {
        return forkInfo;
    }

    public final String getInfo()
    {
        return extra1;
    }

    public final String getLabel()
    {
        return extra2;
    }

    public final String getBase()
    {
        return extra3;
    }

    public final String getContent()
    {
        return extra4;
    }

    public final String getExtension()
    {
        return osInfo;
    }

    public final void setExtension(String s)
    {
        osInfo = s;
    }

    public final String getGroupName()
    {
        return hashString;
    }

    public final long getHash()
    {
        return logicalSize;
    }

    /**
     * Two entries are equal when their getGroup values match, so entries with the same
     * originalPath are equal even if their paths differ.
     */
    public final boolean equals(Object o)
    {
        if (o == null)
        {
            return false;
        }

        if (!(o instanceof FileEntry2))
        {
            return false;
        }

        String str = ((FileEntry2) o).getGroup();
        return (str != null && str.equals(getGroup()));
    }

    public final BackupSetCopy newInstance()
    {
        return new FileEntry2();
    }

    public final String toString()
    {
        return path;
    }

    /**
     * Writes a marker byte before the path: 0 for the full path, 1 for the rest after the
     * superclass name, 2 for the compacted originalPath after that name, and 3 for the whole
     * compacted originalPath.
     */
    public final void writeExtra(DataOutput dout) throws IOException
    {
        String prefix = super.getName();
        // For \\?\ paths the stored string is built from originalPath, not path; readExtra turns
        // it back into path through expandPath.
        if (path.startsWith("\\\\?\\"))
        {
            // A head is registered when none is current or originalPath no longer starts with it;
            // registerPrefix assumes originalPath has at least three characters and that path ends
            // with the same text that follows them.
            if ("".equals(currentPrefix) || !originalPath.startsWith(currentPrefix))
            {
                registerPrefix(path, originalPath);
            }
            String p = compactPath(originalPath);

            if (p.startsWith(prefix))
            {
                dout.writeByte(2);
                dout.writeUTF(p.substring(prefix.length()));
            }
            else
            {
                dout.writeByte(3);
                dout.writeUTF(p);
            }
        }
        else if (path.startsWith(prefix))
        {
            dout.writeByte(1);
            dout.writeUTF(path.substring(prefix.length()));
        }
        else
        {
            dout.writeByte(0);
            dout.writeUTF(path);
        }
        // originalPath gets its own marker, 1 or 0, with the same superclass-name shortening but
        // no prefix-table compaction.
        if (originalPath.startsWith(prefix))
        {
            dout.writeByte(1);
            dout.writeUTF(originalPath.substring(prefix.length()));
        }
        else
        {
            dout.writeByte(0);
            dout.writeUTF(originalPath);
        }
        dout.writeBoolean(isFileFlag);
        dout.writeLong(createdTime);
        dout.writeLong(modifiedTime);
        dout.writeLong(size);
        dout.writeLong(version);
        dout.writeUTF(tag);
        dout.writeLong(offset2);
        dout.writeInt(index);
        dout.writeInt(state);
        dout.writeUTF(fileInfo);
        dout.writeUTF(forkInfo);
        dout.writeUTF(extra1);
        dout.writeUTF(extra2);
        dout.writeUTF(extra3);
        dout.writeUTF(extra4);
        dout.writeUTF(osInfo);
        dout.writeUTF(hashString);
        dout.writeLong(logicalSize);
        dout.writeUTF(metaData);
    }

    /**
     * Mirrors writeExtra: markers 2 and 3 rebuild path through expandPath, 1 prepends the
     * superclass name, and any other marker reads the full string.
     */
    public final void readExtra(DataInput din) throws IOException
    {
        byte fileType = din.readByte();
        if (fileType == 2)
        {
            path = expandPath(super.getName() + din.readUTF());
        }
        else if (fileType == 3)
        {
            path = expandPath(din.readUTF());
        }
        else if (fileType == 1)
        {
            path = super.getName() + din.readUTF();
        }
        else
        {
            path = din.readUTF();
        }

        if (din.readByte() == 1)
        {
            originalPath = super.getName() + din.readUTF();
        }
        else
        {
            originalPath = din.readUTF();
        }
        isFileFlag = din.readBoolean();
        isDirectoryFlag = !isFileFlag;
        createdTime = din.readLong();
        modifiedTime = din.readLong();
        size = din.readLong();
        version = din.readLong();
        tag = din.readUTF();
        offset2 = din.readLong();
        index = din.readInt();
        state = din.readInt();
        fileInfo = din.readUTF();
        forkInfo = din.readUTF();
        extra1 = din.readUTF();
        extra2 = din.readUTF();
        extra3 = din.readUTF();
        extra4 = din.readUTF();
        osInfo = din.readUTF();
        hashString = din.readUTF();
        logicalSize = din.readLong();
        metaData = din.readUTF();
    }

    /**
     * Derives the pair from one entry by cutting the text after originalPath's first three
     * characters from the end of path, e.g. path \\?\C:\dir\a.txt and originalPath D:\dir\a.txt
     * give tail dir\a.txt, full head \\?\C:\ and short head D:\, so D:\dir\a.txt is written and
     * read back as \\?\C:\dir\a.txt.
     */
    private static final void registerPrefix(String path, String origPath)
    {
        int k;

        String tail = origPath.substring(3);

        String fullPrefix = path.substring(0, path.length() - tail.length());
        String prefix = origPath.substring(0, 3);

        for (k = 0; k < prefixTable.length && prefixTable[k] != null; k++)
        {
            if (prefix.equals(prefixTable[k][0]))
            {
                basePrefix = fullPrefix;
                currentPrefix = prefix;
                return;
            }
        }


            // k is the first empty slot, so the new pair extends the filled run.
            String[] temp = new String[] {prefix, fullPrefix};
            prefixTable[k] = temp;
            basePrefix = fullPrefix;
            currentPrefix = prefix;
    }

    /**
     * Tries the cached pair first, then scans every slot and caches any match; a path whose first
     * three characters match no registered head is returned unchanged, and the path needs at least
     * three characters.
     */
    private final static String expandPath(String path)
    {
        int i;
        String prefix = path.substring(0, 3);

        if (prefix.equals(currentPrefix))
        {
            return basePrefix + path.substring(3);
        }
        for (i = 0; i < prefixTable.length; i++)
        {
            if (prefixTable[i] != null && prefix.equals(prefixTable[i][0]))
            {
                basePrefix = prefixTable[i][1];
                currentPrefix = prefixTable[i][0];
                return basePrefix + path.substring(3);
            }
        }
        return path;
    }

    /**
     * Does the reverse of expandPath: the first known full head that starts the path is replaced
     * with its short head and that pair is cached; otherwise the path is returned unchanged.
     */
    private final static String compactPath(String path)
    {
        int i;

        // With basePrefix "" after resetPrefixes, every path matches and gets the empty
        // currentPrefix in front, so it comes back unchanged.
        if (path.startsWith(basePrefix))
        {
            return currentPrefix + path.substring(basePrefix.length());
        }
        for (i = 0; i < prefixTable.length && prefixTable[i] != null; i++)
        {
            if (path.startsWith(prefixTable[i][1]))
            {
                basePrefix = prefixTable[i][1];
                currentPrefix = prefixTable[i][0];
                return currentPrefix + path.substring(basePrefix.length());
            }
        }
        return path;
    }

    /**
     * The parameter hides the field of the same name, which is neither read nor changed; the first
     * drive whose UNC path and the argument are prefix-related in either direction wins.
     */
    public final String resolvePath(String originalPath)
    {
        int i;
        String[] drives = WindowsDrives.getLogicalDrives();

        for (i = 0; i < drives.length; i++)
        {
            String uncDrive = WindowsDrives.getUncPath(drives[i]);

            if (originalPath.startsWith(uncDrive) || uncDrive.startsWith(originalPath))
            {
                return uncDrive;
            }
        }
        return originalPath;
    }

    /**
     * Stores into metaData, which writeExtra writes as the last field.
     */
    public final void setHash(String hash)
    {
        this.metaData = hash;
    }
}
