package unnamed;

import java.io.File;

public class UploadBackupBlock
extends BackupSetRunner2
{

	public UploadBackupBlock(String proto, String host, String obsPassword, String obsUserName,
	String backupSetID, String deviceID, File requestBlockPath)
	{
		super(proto, host, obsPassword, obsUserName, backupSetID, deviceID, requestBlockPath);
	}

}
