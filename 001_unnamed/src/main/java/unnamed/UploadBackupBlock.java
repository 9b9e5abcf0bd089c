/*
 * Defines a BackupSetRunner2 subtype that passes every constructor argument unchanged to its
 * superclass and adds nothing else.
 */
package unnamed;

import java.io.File;

public class UploadBackupBlock
extends BackupSetRunner2
{

	public UploadBackupBlock(String proto, String host, String backupSetId, String backupJob,
	String login, String password, File requestBlockPath)
	{
		super(proto, host, backupSetId, backupJob, login, password, requestBlockPath);
	}

}
