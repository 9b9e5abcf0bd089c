/*
 * Builds a backup upload request on top of the login request. The constructors record the backup
 * set, job, optional sequence and extra field as named parameters, and addFile queues file
 * parameter lists. writeTo streams the inherited header, the non-null parameter blocks, each
 * queued file tagged FILE1, FILE2 and so on, then the footer; getSize sums the same parts.
 * buildQueryString turns the user, set and sequence into URL query text.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;

public abstract class BackupRequest
    extends LoginRequest
{

    /**
     * Queued file parameter lists in insertion order; that order fixes each file's FILEn tag
     * number.
     */
    private Vector files;

    /**
     * Starts at 1 and grows by one per queued file, so it equals the file count plus one.
     */
    private int entryCount;

    private String backupSet;
	
	private String userName;
{
	files = new Vector(64, 64);
	entryCount = 1;
	backupSet = "";
}
    public BackupRequest(String user, String password, String backupSet, String backupJob, long seq, AppConfig btnquota)
    {
        super(user, password, btnquota);
        setString("BACKUP_SET", backupSet);
        setString("BACKUP_JOB", backupJob);
        setLong("SEQ", seq);
		this.backupSet = backupSet;
		userName = user;
    }

    public BackupRequest(String user, String password, String backupSet, String backupJob, long seq, String revokeF, AppConfig btnquota)
    {
        super(user, password, btnquota);
        setString("BACKUP_SET", backupSet);
        setString("BACKUP_JOB", backupJob);
        setLong("SEQ", seq);
    	setString("OTHERS", revokeF);
		this.backupSet = backupSet;
		userName = user;
    }

    public BackupRequest(String user, String password, String backupSet, String backupJob, String revokeF, AppConfig btnquota)
    {
        super(user, password, btnquota);
        setString("BACKUP_SET", backupSet);
        setString("BACKUP_JOB", backupJob);
        setString("OTHERS", revokeF);
		this.backupSet = backupSet;
		userName = user;
    }

    public BackupRequest(String user, String password, String backupSet, String backupJob, long seq, String ip, String encode)
    {
        super(user, password, ip, encode);
        setString("BACKUP_SET", backupSet);
        setString("BACKUP_JOB", backupJob);
        setLong("SEQ", seq);
		this.backupSet = backupSet;
		userName = user;
    }

    public BackupRequest(String user, String password, String backupSet, String backupJob, long seq, String revokeF, String ip, String encode)
    {
        super(user, password, ip, encode);
        setString("BACKUP_SET", backupSet);
        setString("BACKUP_JOB", backupJob);
        setLong("SEQ", seq);
    	setString("OTHERS", revokeF);
		this.backupSet = backupSet;
		userName = user;
    }

    public final void addFile(FieldLengthParamList box)
    {
        // A null list is ignored and leaves the count unchanged.
        if (box == null)
		{
            return;
		}
        files.add(box);
        entryCount++;
    }

    public final boolean isEmpty()
    {
        return entryCount == 1;
    }

	protected final String getBackupSet()
	{
		return backupSet;
	}

    protected final String buildQueryString()
    {
        StringBuffer qs = new StringBuffer();
        // The seq pair is added only when SEQ is set and not "0": SEQ "7" appends "&seq=7", while
        // SEQ "0" appends nothing.
        String qset = getString("SEQ");
        qs.append("?u=").append(UrlCodec.encode(userName)).append("&ver=").append(AppConstants.MINOR_VERSION).append("&os=").append(UrlCodec.encode(AppConstants.PLATFORM_NAME)).append("&ip=").append(getEncodingName())
            .append("&bset=").append(UrlCodec.encode(getBackupSet())).append(qset != null && !"0".equals(qset) ? "&seq=" + qset : "");
        return qs.toString();
    }

    public final void clear()
    {
        // Delegates to the superclass only; the queued files and entryCount keep their values.
        super.clear();
    }

    /**
     * Returns the bytes written: header length, plus what each block and file write reports, plus
     * footer length.
     */
    public final int writeTo(OutputStream output)
        throws IOException
    {
        output.write(header);
        int n = header.length;

        for (Iterator iter = entries.iterator(); iter.hasNext();) {
            ParameterBlock han = (ParameterBlock) iter.next();
            if (han != null) {
                n += han.write(output);
            }
        }

        int i = 1;
        FieldLengthParamList p1;
        // The tag counter starts at 1, so the first file is written as FILE1 and the second as
        // FILE2.
        for (Iterator iter = files.iterator(); iter.hasNext(); n += p1.writeWithTag("FILE" + Integer.toString(i++), output)) {
            p1 = (FieldLengthParamList) iter.next();
        }

        output.write(footer);
        n += footer.length;
        return n;
    }

    public final int getSize()
    {
        int send = 0;
        int i = 1;
        FieldLengthParamList p1;
        // Uses the same FILEn tags as writeTo, so each file's encoded length is measured with its
        // own tag.
        for (Iterator iter = files.iterator(); iter.hasNext(); send += p1.getEncodedLength("FILE" + Integer.toString(i++))) {
            p1 = (FieldLengthParamList) iter.next();
        }

        return super.getSize() + send;
    }

    /**
     * Overwrites these four parameters only; the backupSet and userName fields that
     * buildQueryString reads keep their constructor values.
     */
    public final void setCredentials(String loginName, String password, String backupSetName, String backupJobName)
    {
        setString("LOGIN_NAME", loginName);
        setString("PASSWORD", password);
        setString("BACKUP_SET", backupSetName);
        setString("BACKUP_JOB", backupJobName);
    }

}
