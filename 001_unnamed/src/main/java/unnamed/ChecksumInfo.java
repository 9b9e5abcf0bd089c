/*
 * Holds one catalog record for a backed-up file: label, path, type, size, date, CRC, kind code,
 * compression flag, source details, backup-set and location strings, status and an extended size.
 * The three full constructors fill every field: two parse size, CRC and date from strings, and one
 * takes typed values. The no-argument constructor gives an empty record for newInstance, which
 * readExtra then fills. writeExtra and readExtra move all fields through DataOutput and DataInput
 * in one fixed order, so a field added or moved must change in both. Getters expose the fields,
 * and getEffectiveSize and isIncremental derive values from them.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Date;

public class ChecksumInfo extends Record
{
    private String clientName;
    private String path;
    private String type;
    private long size;
    private Date date;
    private String jobName;
    private long crc;
    private boolean compressed;
    private String kind;
    private String sourcePath;
    private String sourceName;
    private long sourceSize;
    private String checksum;
    private String backupSet;
    /**
     * These fields start as empty strings. The string fields above stay null after the no-argument
     * and path-only constructors until something sets them, and writeExtra needs every string
     * non-null because DataOutputStream.writeUTF throws NullPointerException on null.
     */
    private String volume = "";
    private String mediaId = "";
    private String host = "";
    private String login = "";
    private String bsetId = "";
    private String sourceJob = "";
    private String options = "";
    private String status = "";
    private long extendedSize = 0L;
    
    
    /**
     * Leaves every field without an initializer at null or zero; newInstance uses it to make a
     * record for readExtra to fill.
     */
    public ChecksumInfo() {        
    }
    
    /**
     * Sets only the type label "CheckSum Info" and the path; every string field without an
     * initializer stays null.
     */
    public ChecksumInfo(final String path) {
        super();
        this.type = "CheckSum Info";
        this.path = path;
    }

    /**
     * Builds a record from string values. sourcePath, sourceName and checksum become empty strings
     * and sourceSize stays 0, so those slots hold no null when written. Parameter names differ
     * from the fields they fill: kind goes to type, existence to kind, dirId to host and accountId
     * to login.
     */
    public ChecksumInfo(final String label, final String path, final String kind, final String size, final String date, final String jobId, final String crc, final String existence, final boolean atime, final String storageId, final String volume, final String mediaId, final String dirId, final String accountId, final String sourceId, final String sourceDomainId, final String comment, final String status, final long extendedSize) {
        super();
        // Long.parseLong throws NumberFormatException on an empty or non-numeric date, so callers
        // must pass at least "0", which becomes the epoch start through the millisecond branch.
        final long timestamp = Long.parseLong(date);
        // Values above this are yyyyMMddHHmmssSSS timestamps, smaller ones are epoch milliseconds
        if (timestamp > 19700000000000000L) {
            // The bound has 17 digits, the length of a yyyyMMddHHmmssSSS stamp, so a short
            // millisecond count such as 1000 falls far below it and takes the other branch.
            this.date = DateUtil.parseDate(date, "yyyyMMddHHmmssSSS");
        }
        else {
            this.date = new Date(timestamp);
        }
        // size and crc must also be decimal long strings; an empty or non-numeric value throws
        // NumberFormatException and no record is built.
        this.size = Long.parseLong(size);
        this.clientName = label;
        this.path = path;
        this.type = kind;
        this.jobName = jobId;
        this.crc = Long.parseLong(crc);
        this.kind = existence;
        this.compressed = atime;
        this.sourcePath = "";
        this.sourceName = "";
        this.checksum = "";
        this.backupSet = storageId;
        this.volume = volume;
        this.mediaId = mediaId;
        this.host = dirId;
        this.login = accountId;
        this.bsetId = sourceId;
        this.sourceJob = sourceDomainId;
        this.options = comment;
        this.status = status;
        this.extendedSize = extendedSize;
    }
    
    /**
     * Parses size, date and CRC like the constructor above, but takes the source path, name, size
     * and checksum instead of defaulting them.
     */
    public ChecksumInfo(final String label, final String path, final String kind, final String size, final String date, final String jobId, final String crc, final String existence, final boolean atime, final String sourcePath, final String sourceName, final long sourceSize, final String checkSum, final String storageId, final String volume, final String mediaId, final String dirId, final String accountId, final String sourceId, final String sourceDomainId, final String comment, final String status, final long extendedSize) {
        super();
        this.clientName = label;
        this.path = path;
        this.type = kind;
        this.size = Long.parseLong(size);
        final long timestamp = Long.parseLong(date);
        // Values above this are yyyyMMddHHmmssSSS timestamps, smaller ones are epoch milliseconds
        if (timestamp > 19700000000000000L) {
            this.date = DateUtil.parseDate(date, "yyyyMMddHHmmssSSS");
        }
        else {
            this.date = new Date(timestamp);
        }
        this.jobName = jobId;
        this.crc = Long.parseLong(crc);
        this.kind = existence;
        this.compressed = atime;
        this.sourcePath = sourcePath;
        this.sourceName = sourceName;
        this.sourceSize = sourceSize;
        this.checksum = checkSum;
        this.backupSet = storageId;
        this.volume = volume;
        this.mediaId = mediaId;
        this.host = dirId;
        this.login = accountId;
        this.bsetId = sourceId;
        this.sourceJob = sourceDomainId;
        this.options = comment;
        this.status = status;
        this.extendedSize = extendedSize;
    }
    
    /**
     * Takes size, date and CRC already typed, so nothing is parsed and a null date stays null.
     */
    public ChecksumInfo(final String label, final String path, final String kind, final long size, final Date date, final String jobId, final long crc, final String existence, final boolean atime, final String sourcePath, final String sourceName, final long sourceSize, final String checkSum, final String storageId, final String volume, final String mediaId, final String dirId, final String accountId, final String sourceId, final String sourceDomainId, final String comment, final String status, final long extendedSize) {
        super();
        this.clientName = label;
        this.path = path;
        this.type = kind;
        this.size = size;
        this.date = date;
        this.jobName = jobId;
        this.crc = crc;
        this.kind = existence;
        this.compressed = atime;
        this.sourcePath = sourcePath;
        this.sourceName = sourceName;
        this.sourceSize = sourceSize;
        this.checksum = checkSum;
        this.backupSet = storageId;
        this.volume = volume;
        this.mediaId = mediaId;
        this.host = dirId;
        this.login = accountId;
        this.sourceJob = sourceDomainId;
        this.bsetId = sourceId;
        this.options = comment;
        this.status = status;
        this.extendedSize = extendedSize;
    }
    
    /**
     * Writes in exactly the order readExtra reads. writeUTF also throws UTFDataFormatException for
     * a string over 65535 bytes of modified UTF-8.
     */
    public final void writeExtra(final DataOutput out) throws IOException {
        out.writeUTF(this.clientName);
        out.writeUTF(this.path);
        out.writeUTF(this.type);
        out.writeLong(this.size);
        // A null date is written as 0, so after readExtra it comes back as the epoch start rather
        // than null.
        out.writeLong((this.date == null) ? 0L : this.date.getTime());
        out.writeUTF(this.jobName);
        out.writeLong(this.crc);
        out.writeUTF(this.kind);
        out.writeBoolean(this.compressed);
        out.writeUTF(this.sourcePath);
        out.writeUTF(this.sourceName);
        out.writeLong(this.sourceSize);
        out.writeUTF(this.checksum);
        out.writeUTF(this.backupSet);
        out.writeUTF(this.volume);
        out.writeUTF(this.mediaId);
        out.writeUTF(this.host);
        out.writeUTF(this.login);
        out.writeUTF(this.bsetId);
        out.writeUTF(this.sourceJob);
        out.writeUTF(this.options);
        out.writeUTF(this.status);
        out.writeLong(this.extendedSize);
    }
    
    /**
     * A stream that ends early throws EOFException, and the fields read before that point are
     * already overwritten.
     */
    public final void readExtra(final DataInput in) throws IOException {
        this.clientName = in.readUTF();
        this.path = in.readUTF();
        this.type = in.readUTF();
        this.size = in.readLong();
        this.date = new Date(in.readLong());
        this.jobName = in.readUTF();
        this.crc = in.readLong();
        this.kind = in.readUTF();
        this.compressed = in.readBoolean();
        this.sourcePath = in.readUTF();
        this.sourceName = in.readUTF();
        this.sourceSize = in.readLong();
        this.checksum = in.readUTF();
        this.backupSet = in.readUTF();
        this.volume = in.readUTF();
        this.mediaId = in.readUTF();
        this.host = in.readUTF();
        this.login = in.readUTF();
        this.bsetId = in.readUTF();
        this.sourceJob = in.readUTF();
        this.options = in.readUTF();
        this.status = in.readUTF();
        this.extendedSize = in.readLong();
    }
    
    /**
     * Returns a blank record from the no-argument constructor, with null strings until readExtra
     * fills them.
     */
    public final BackupSetCopy newInstance() {
        return new ChecksumInfo();
    }
    
    public final String getClientName() {
        return this.clientName;
    }
    
    public final String getPath() {
        return this.path;
    }
    
    public final String getType() {
        return this.type;
    }
    
    /**
     * A non-zero extended size wins. Size 100 with extended size 0 gives 100; with extended size
     * 5000 it gives 5000.
     */
    public final long getEffectiveSize() {
        if (this.extendedSize != 0L) {
            return this.extendedSize;
        }
        return this.size;
    }
    
    public final long getSize() {
        return this.size;
    }
    
    public final Date getDate() {
        return this.date;
    }
    
    public final String getJobName() {
        return this.jobName;
    }
    
    /**
     * Only the kind code "T" counts as not incremental; any other code, an empty string or null
     * returns true.
     */
    public final boolean isIncremental() {
        return !"T".equals(this.kind);
    }
    
    public final String getKind() {
        return this.kind;
    }
    
    public final String getSourcePath() {
        return this.sourcePath;
    }
    
    public final String getSourceName() {
        return this.sourceName;
    }
    
    public final long getSourceSize() {
        return this.sourceSize;
    }
    
    public final boolean isCompressed() {
        return this.compressed;
    }
    
    public final long getCrc() {
        return this.crc;
    }
    
    /**
     * Joins type and path with no separator: type "X" and path "/a" give "X/a", and a null part
     * appears as "null".
     */
    public final String toString() {
        return new StringBuffer().append(this.type).append(this.path).toString();
    }
    
    public final String getChecksum() {
        return this.checksum;
    }
    
    public final String getBackupSet() {
        return this.backupSet;
    }
    
    public final String getVolume() {
        return this.volume;
    }
    
    public final String getMediaId() {
        return this.mediaId;
    }
    
    public final String getHost() {
        return this.host;
    }
    
    public final String getLogin() {
        return this.login;
    }
    
    public final String getBsetId() {
        return this.bsetId;
    }
    
    public final String getSourceJob() {
        return this.sourceJob;
    }
    
    public final String getOptions() {
        return this.options;
    }
    
    public final String getStatus() {
        return this.status;
    }
    
    public final long getExtendedSize() {
        return this.extendedSize;
    }
}
