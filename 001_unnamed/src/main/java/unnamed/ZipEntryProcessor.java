/*
 * Decrypts each listed DeltaFile into the target path in list order, reporting its size to the
 * dispatcher before decrypting it.
 */
package unnamed;

import javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class ZipEntryProcessor extends ListModel2
{

	public ZipEntryProcessor(ArrayList list, String key, File file1, File file2,
			DecryptEventDispatcher eventDispatcher, Dialog dialog, FileRestoreTask task)
	{
		super(list, key, file1, file2, eventDispatcher, dialog);
		callback = task;
	}

	public final void run()
	{
		try
		{
			processEntries();
		}
		catch (Exception ex)
		{
			// Checked exceptions are wrapped so they can leave run; the first failure skips all
			// remaining entries.
			throw new RuntimeException(ex);
		}
	}

	public final void processEntries() throws NoSuchPaddingException,
			IOException, InvalidKeyException, NoSuchAlgorithmException,
			BackupException, ConfigException
	{
		for (int i = 0; i < entries.size(); i++)
		{
			DeltaFile obj = (DeltaFile) entries.get(i);
			long mode = Long.parseLong(obj.getMode());
			String name = obj.getName();
			// The reported size leaves out the same 1536 bytes passed to decrypt, so a 10000-byte
			// file reports 8464.
			dispatcher.fireCurrentFileSize(new Long(obj.getFile().length() - 1536L));
			decrypt(obj.getFile(), targetPath, name, 1536, mode, callback);
		}
	}

	private FileRestoreTask callback;
}
