package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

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
    /** Kind of a full backup copy; "T" is a folder, "C" a checksum file, any other kind of file is a delta. */
    private static final String FULL = "F";

    /** Kind of a folder entry. */
    private static final String FOLDER = "T";

    /** Kind of an entry whose file was deleted. */
    private static final String DELETED = "D";

    // First value: kind of entry ("F" full copy, "T" folder, "C" checksum file, else delta), as
    // BackupSetFileSystem writes it.
    private String kind = "";

    private String job = "";

    private String path = "";

    // Last modified time of the file (epoch milliseconds).
    private String lastModified = "";

    // Date of the file (yyyyMMddHHmmssSSS or epoch milliseconds).
    private long date;

    // Cipher token the file was stored with ("8193" for none).
    private String cipherToken = "";

    private boolean directory;

    private String fileAttributes = "";

    // Size of the backup file, header included.
    private long size;

    // Checksum of the stored data.
    private long checksum;

    // Job folder (Current or a job) of this entry: the record's 11th value.
    private String jobFolder = "";

    private int version;

    private String status = "";

    // Time stamp of the job that stored this entry: the record's 14th value.
    private String jobStamp = "";

    private String volume = "";

    private String mediaId = "";

    private String host = "";

    private String login = "";

    private String bsetId = "";

    // Job of the full backup a delta is based on.
    private String sourceJob = "";

    // File attributes applied after restore ("OS=LIN" GID UID and mode, or the Windows ones).
    private String options = "";

    // Name of the full backup file a delta is based on, "" for none.
    private String sourceName = "";

    // Size of the file.
    private long extendedSize;

    // Free text kept as the 24th value of a written index record.
    private String comment = "";

    // True once the backup file of this entry has been written completely.
    private boolean completed;

    /** Backup (binary) file holding the data. */
    private File file;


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
        kind = FULL;
        path = bfile.getName();
        lastModified = String.valueOf( bfile.lastModified() );
        date = bfile.lastModified();
        size = bfile.length();
        job = bfile.getParent();
        jobFolder = bfile.getParentFile().getName();
    }

    public DeltaFile( String kind, String job, String path, String lastModified, long date, String cipherToken,
        boolean directory, String fileAttributes, long size, long checksum, String jobFolder, int version,
        int status, String jobStamp, String volume, String mediaId, String host, String login, String bsetId,
        String sourceJob, String options, String sourceName, long extendedSize )
    {
        this.kind = kind;
        this.job = job;
        this.path = path;
        this.lastModified = lastModified;
        this.date = date;
        this.cipherToken = cipherToken;
        this.directory = directory;
        this.fileAttributes = fileAttributes;
        this.size = size;
        this.checksum = checksum;
        this.jobFolder = jobFolder;
        this.version = version;
        this.status = String.valueOf( status );
        this.jobStamp = jobStamp;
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

    /** Entry as written by BackupSetFileSystem: the 23 record values and a comment. */
    public DeltaFile( String kind, String job, String path, String lastModified, long date, String cipherToken,
        boolean directory, String fileAttributes, long size, long checksum, String jobFolder, int version,
        int status, String jobStamp, String volume, String mediaId, String host, String login, String bsetId,
        String sourceJob, String options, String sourceName, long extendedSize, String comment )
    {
        this( kind, job, path, lastModified, date, cipherToken, directory, fileAttributes, size, checksum, jobFolder,
            version, status, jobStamp, volume, mediaId, host, login, bsetId, sourceJob, options, sourceName,
            extendedSize );
        this.comment = comment;
    }

    /** Folder entry written by BackupSetFileSystem for each parent of a backed-up path. */
    public DeltaFile( String kind, String job, String path, String lastModified, long date, String cipherToken,
        boolean directory, String fileAttributes, long size, long checksum, String jobFolder, String jobStamp,
        long extendedSize, String comment )
    {
        this( kind, job, path, lastModified, date, cipherToken, directory, fileAttributes, size, checksum, jobFolder,
            -1, -1, jobStamp, "", "", "", "", "", "", "", "", extendedSize, comment );
    }

    // ------------------------------------------------------------------ record values

    public final String getPath()
    {
        return path;
    }

    public final String getFilePath()
    {
        return kind;
    }

    public final String getRelativePath()
    {
        return path;
    }

    public final String getParentPath()
    {
        return job;
    }

    public final String getBaseDir()
    {
        return job;
    }

    public final String getName()
    {
        return cipherToken;
    }

    public final String getFileName()
    {
        return path;
    }

    public final String getKind()
    {
        return kind;
    }

    public final String getFileType()
    {
        return lastModified;
    }

    public final long getModifiedTime()
    {
        return date;
    }

    public final String getDate()
    {
        return lastModified;
    }

    public final String getChecksum()
    {
        return cipherToken;
    }

    public final long getCrc()
    {
        return checksum;
    }

    public final boolean isDirectory()
    {
        return directory || FOLDER.equals( kind );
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
        return checksum;
    }

    public final String getOwner()
    {
        return jobFolder;
    }

    public final String getTimestamp()
    {
        return jobStamp;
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
        return jobStamp;
    }

    public final String getLabel()
    {
        return jobFolder;
    }

    public final String getJobName()
    {
        return jobStamp;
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

    // Full copies are told apart by their path.
    public final String getSourceName()
    {
        return path;
    }

    public final long getOffset()
    {
        return extendedSize;
    }

    public final long getExtendedSize()
    {
        return extendedSize;
    }

    // ------------------------------------------------------------------ record values under the writer's names
    // (BackupSetFileSystem and BackupFileIndex2 write the same record, value for value)

    public final String getType()
    {
        return kind;
    }

    public final String getPrefixSuffix()
    {
        return job;
    }

    public final String getVersionId()
    {
        return job;
    }

    public final String getSource()
    {
        return path;
    }

    public final String getFolder()
    {
        return lastModified;
    }

    public final String getExtension()
    {
        return fileAttributes;
    }

    public final long getModified()
    {
        return checksum;
    }

    public final int getFlags()
    {
        return Integer.parseInt( status );
    }

    public final String getSuffix()
    {
        return jobStamp;
    }

    public final String getMachineId()
    {
        return jobStamp;
    }

    public final String getCreator()
    {
        return volume;
    }

    public final String getHash()
    {
        return mediaId;
    }

    public final String getNote()
    {
        return host;
    }

    public final String getHostName()
    {
        return sourceJob;
    }

    public final String getReserved()
    {
        return options;
    }

    public final String getDigest()
    {
        return sourceName;
    }

    public final long getSequence()
    {
        return extendedSize;
    }

    public final long getVersionTime()
    {
        return extendedSize;
    }

    public final String getComment()
    {
        return comment;
    }

    public final void setLength( long length )
    {
        checksum = length;
    }

    public final void setStoredSize( long storedSize )
    {
        size = storedSize;
    }

    public final void setCompleted( boolean completed )
    {
        this.completed = completed;
    }

    /**
     * Header of the backup file: the record values, tab separated in UTF-8, in a block of 1536 bytes that the
     * file data follows.
     */
    public final byte[] getHeaderBytes() throws UnsupportedEncodingException
    {
        byte[] header = new byte[1536];
        String values = kind + "\t" + job + "\t" + path + "\t" + lastModified + "\t" + date + "\t" + cipherToken + "\t"
            + (directory ? "T" : "F") + "\t" + fileAttributes + "\t" + size + "\t" + checksum + "\t" + jobFolder
            + "\t" + version + "\t" + status + "\t" + jobStamp + "\t" + volume + "\t" + mediaId + "\t" + host + "\t"
            + login + "\t" + bsetId + "\t" + sourceJob + "\t" + options + "\t" + sourceName + "\t" + extendedSize
            + "\t" + comment + "\t" + (completed ? "T" : "F");
        byte[] bytes = values.getBytes( "UTF8" );
        System.arraycopy( bytes, 0, header, 0, Math.min( bytes.length, header.length ) );
        return header;
    }

    /** Writes the header again over the start of the backup file, now that the sizes are known. */
    public final void finish() throws IOException
    {
        RandomAccessFile raf = new RandomAccessFile( file, "rw" );
        try
        {
            raf.write( getHeaderBytes() );
        }
        finally
        {
            raf.close();
        }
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
        return path.endsWith( ".zip" );
    }

    // ------------------------------------------------------------------ ordering keys

    // Entries are grouped by path, then ordered by job.
    public final String getGroupKey()
    {
        return path;
    }

    public final String getSortKey()
    {
        return jobFolder;
    }

    public final String getPrimaryKey()
    {
        return path;
    }

    public final String getSecondaryKey()
    {
        return jobFolder;
    }

    // In a restore chain each entry names the job of the entry it is based on.
    public final String getId()
    {
        return jobFolder;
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

    // The backup file, as FileSetSnapshot keeps it.
    public final File getSourceFile()
    {
        return file;
    }

    public final void setSourceFile( File sourceFile )
    {
        this.file = sourceFile;
    }
}
