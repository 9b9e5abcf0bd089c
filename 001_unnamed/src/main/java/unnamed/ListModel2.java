package unnamed;

import java.awt.Dialog;
import java.io.File;
import java.util.ArrayList;

/**
 * Decrypts a list of backed-up files (DeltaFile entries of a decrypt set) towards a
 * target file.
 */
public abstract class ListModel2 extends RestoreDecryptor
{
	protected ArrayList entries;
	protected File tempDir;
	protected File targetPath;
	protected DecryptEventDispatcher dispatcher;

	public ListModel2(ArrayList entries, String key, File tempDir, File targetPath,
			DecryptEventDispatcher dispatcher, Dialog dialog)
	{
		super(dispatcher, key, dialog);
		this.entries = entries;
		this.tempDir = tempDir;
		this.targetPath = targetPath;
		this.dispatcher = dispatcher;
	}
}
