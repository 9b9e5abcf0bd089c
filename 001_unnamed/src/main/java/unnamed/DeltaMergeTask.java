package unnamed;

import javax.crypto.NoSuchPaddingException;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Decrypts the full backup of a file and its deltas, and merges the deltas into one
 * delta file; FileDecryptor then applies that delta to the full file.
 */
public class DeltaMergeTask extends ListModel2
{
	private ArrayList fullEntries;
	private File fullTarget;
	private FileRestoreTask callback;

	public DeltaMergeTask(ArrayList fullEntries, ArrayList deltaEntries, String key, File tempDir,
			File deltaTarget, File fullTarget, DecryptEventDispatcher eventDispatcher, Dialog dialog,
			FileRestoreTask task)
	{
		super(deltaEntries, key, tempDir, deltaTarget, eventDispatcher, dialog);
		this.fullEntries = fullEntries;
		this.fullTarget = fullTarget;
		callback = task;
	}

	public final void mergeDeltaFiles() throws NoSuchPaddingException,
			IOException, InvalidKeyException, NoSuchAlgorithmException,
			BackupException, ConfigException
	{
		DeltaFile full = (DeltaFile) fullEntries.get(0);
		dispatcher.fireCurrentFileSize(new Long(full.getFile().length() - 1536L));
		decrypt(full.getFile(), fullTarget, full.getName(), 1536, Long.parseLong(full.getMode()), callback);

		// the deltas are merged in the order of their paths
		Collections.sort(entries, new AscendingNameComparator(this));
		ArrayList deltaFiles = new ArrayList();
		try
		{
			for (int i = 0; i < entries.size(); i++)
			{
				DeltaFile delta = (DeltaFile) entries.get(i);
				File deltaFile = new File(tempDir, "_decryptDelta" + i + ".tmp");
				dispatcher.fireCurrentFileSize(new Long(delta.getFile().length() - 1536L));
				decrypt(delta.getFile(), deltaFile, delta.getName(), 1536, Long.parseLong(delta.getMode()), callback);
				deltaFiles.add(deltaFile);
			}

			new DeltaMergeGenerator(new EventBroadcaster(), deltaFiles, targetPath).run();
		}
		finally
		{
			for (int i = 0; i < deltaFiles.size(); i++)
			{
				((File) deltaFiles.get(i)).delete();
			}
		}
	}
}
