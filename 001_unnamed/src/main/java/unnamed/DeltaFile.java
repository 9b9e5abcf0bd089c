package unnamed;

import java.io.File;
import java.io.IOException;

/**
 * Record of one backed-up file (a full copy or a delta) in a backup folder index or a file set snapshot.
 * 
 * <p>
 * The 23 values are kept in the order they are given to the record constructor, which is also the order
 * FileSetSnapshot stores them in.
 * </p>
 * 
 * @see BackupFileIndex
 * @see FileSetSnapshot
 */
public class DeltaFile
{
    /** Kind of a full backup copy; any other kind of file is a delta. */
    private static final String FULL = "T";

    /** Kind of an entry whose file was deleted. */
    private static final String DELETED = "D";

    // Path of the file in the backup.
    private String path = "";

    // Directory the file is restored from.
    private String baseDir = "";

    // File name.
    private String name = "";

    // Kind of entry: "T" full copy, else delta.
    private String kind = "";

    // Date of the file (yyyyMMddHHmmssSSS or epoch milliseconds).
    private long date;

    // Checksum of the file.
    private String crc = "";

    private boolean directory;

    // File attributes applied after restore.
    private String fileAttributes = "";

    private long size;

    private long createdTime;

    // Job timestamp (job folder name) of this entry.
    private String timestamp = "";

    private int version;

    private String status = "";

    // Job label.
    private String label = "";

    private String volume = "";

    private String mediaId = "";

    private String host = "";

    private String login = "";

    private String bsetId = "";

    // Job of the full backup a delta is based on.
    private String sourceJob = "";

    private String options = "";

    // Name of the full backup file a delta is based on, "" for none.
    private String sourceName = "";

    private long extendedSize;

    /** Backup (binary) file holding the data. */
    private File file;

    /** Source file this entry was made from. */
    private File sourceFile;

    /**
     * Creates an entry from a backup file found in a backup folder.
     * 
     * @param bfile Backup file.
     * @throws IOException if the file cannot be read.
     */
    public DeltaFile( File bfile ) throws IOException
    {
        if ( !bfile.isFile() || !bfile.canRead() )
        {
            throw new IOException( "[DeltaFile] Cannot read backup file '" + bfile.getAbsolutePath() + "'" );
        }

        file = bfile;
        path = bfile.getName();
        name = bfile.getName();
        kind = FULL;
        date = bfile.lastModified();
        size = bfile.length();
        baseDir = bfile.getParent();
        timestamp = bfile.getParentFile().getName();
    }

    public DeltaFile( String path, String baseDir, String name, String kind, long date, String crc,
        boolean directory, String fileAttributes, long size, long createdTime, String timestamp, int version,
        int status, String label, String volume, String mediaId, String host, String login, String bsetId,
        String sourceJob, String options, String sourceName, long extendedSize )
    {
        this.path = path;
        this.baseDir = baseDir;
        this.name = name;
        this.kind = kind;
        this.date = date;
        this.crc = crc;
        this.directory = directory;
        this.fileAttributes = fileAttributes;
        this.size = size;
        this.createdTime = createdTime;
        this.timestamp = timestamp;
        this.version = version;
        this.status = String.valueOf( status );
        this.label = label;
        this.volume = volume;
        this.mediaId = mediaId;
        this.host = host;
        this.login = login;
        this.bsetId = bsetId;
        this.sourceJob = sourceJob;
        this.options = options;
        this.sourceName = sourceName;
        this.extendedSize = extendedSize;
    }

    // ------------------------------------------------------------------ record values

    public final String getPath()
    {
        return path;
    }

    public final String getFilePath()
    {
        return path;
    }

    public final String getRelativePath()
    {
        return path;
    }

    public final String getParentPath()
    {
        return baseDir;
    }

    public final String getBaseDir()
    {
        return baseDir;
    }

    public final String getName()
    {
        return name;
    }

    public final String getFileName()
    {
        return name;
    }

    public final String getKind()
    {
        return kind;
    }

    public final String getFileType()
    {
        return kind;
    }

    public final long getModifiedTime()
    {
        return date;
    }

    public final String getDate()
    {
        return String.valueOf( date );
    }

    public final String getChecksum()
    {
        return crc;
    }

    public final long getCrc()
    {
        return "".equals( crc ) ? 0 : Long.parseLong( crc );
    }

    public final boolean isDirectory()
    {
        return directory;
    }

    public final String getAttributes()
    {
        return fileAttributes;
    }

    public final String getFileAttributes()
    {
        return fileAttributes;
    }

    public final long getSize()
    {
        return size;
    }

    // The size is the quota handed to the decrypter.
    public final String getMode()
    {
        return String.valueOf( size );
    }

    public final long getCreatedTime()
    {
        return createdTime;
    }

    public final String getOwner()
    {
        return timestamp;
    }

    public final String getTimestamp()
    {
        return timestamp;
    }

    public final int getVersion()
    {
        return version;
    }

    public final String getStatus()
    {
        return status;
    }

    public final String getJobId()
    {
        return label;
    }

    public final String getLabel()
    {
        return label;
    }

    public final String getJobName()
    {
        return label;
    }

    public final String getPermissions()
    {
        return volume;
    }

    public final String getVolume()
    {
        return volume;
    }

    public final String getGroupName()
    {
        return mediaId;
    }

    public final String getMediaId()
    {
        return mediaId;
    }

    public final String getOwnerName()
    {
        return host;
    }

    public final String getHost()
    {
        return host;
    }

    public final String getLinkTarget()
    {
        return login;
    }

    public final String getLogin()
    {
        return login;
    }

    public final String getAclData()
    {
        return bsetId;
    }

    public final String getBsetId()
    {
        return bsetId;
    }

    public final String getStreamData()
    {
        return sourceJob;
    }

    public final String getSourceJob()
    {
        return sourceJob;
    }

    public final String getBaseJob()
    {
        return sourceJob;
    }

    public final String getEncoding()
    {
        return options;
    }

    public final String getOptions()
    {
        return options;
    }

    public final String getHashAlgorithm()
    {
        return sourceName;
    }

    public final String getSourceName()
    {
        return sourceName;
    }

    public final long getOffset()
    {
        return extendedSize;
    }

    public final long getExtendedSize()
    {
        return extendedSize;
    }

    // ------------------------------------------------------------------ kind of entry

    public final boolean isFull()
    {
        return FULL.equals( kind );
    }

    public final boolean isDelta()
    {
        return !directory && !isFull();
    }

    public final boolean isDeleted()
    {
        return DELETED.equals( kind );
    }

    // A restore chain ends at the full copy.
    public final boolean isRootEntry()
    {
        return isFull();
    }

    public final boolean isCompressed()
    {
        return name.endsWith( ".zip" );
    }

    // ------------------------------------------------------------------ ordering keys

    // Entries are grouped by path, then ordered by job.
    public final String getGroupKey()
    {
        return path;
    }

    public final String getSortKey()
    {
        return timestamp;
    }

    public final String getPrimaryKey()
    {
        return path;
    }

    public final String getSecondaryKey()
    {
        return timestamp;
    }

    // In a restore chain each entry names the job of the entry it is based on.
    public final String getId()
    {
        return timestamp;
    }

    public final String getBaseId()
    {
        return sourceJob;
    }

    // ------------------------------------------------------------------ files

    public final boolean hasFile()
    {
        return file != null;
    }

    public final File getFile()
    {
        return file;
    }

    public final void setFile( File file )
    {
        this.file = file;
    }

    public final File getSourceFile()
    {
        return sourceFile;
    }

    public final void setSourceFile( File sourceFile )
    {
        this.sourceFile = sourceFile;
    }
}
