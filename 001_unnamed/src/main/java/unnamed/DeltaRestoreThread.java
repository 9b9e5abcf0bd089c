package unnamed;

import java.io.File;

class DeltaRestoreThread extends Thread {
	private final File file;
	private final DeltaBlockBeta owner;

	DeltaRestoreThread(DeltaBlockBeta owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	/**
	 * run
	 */
	public final void run() {
		try {
			long beginRestore = System.currentTimeMillis();
			String fullBackupFilename = file.getAbsolutePath()
					+ ".full-backup";
			String deltaBackupFilename = file.getAbsolutePath()
					+ ".delta-backup";
			String restoredFilename = file.getAbsolutePath() + ".restored";
			File fullBackupFile = new File(fullBackupFilename);
			File deltaBackupFile = new File(deltaBackupFilename);
			File restoredFile = new File(restoredFilename);

			FileDecryptor fileDecryptor = new FileDecryptor(fullBackupFile,
					deltaBackupFile, new EventBroadcaster());

			fileDecryptor.decryptTo(restoredFile);

			long restoreCompleted = System.currentTimeMillis();

			long restoreDuration = (restoreCompleted - beginRestore) / 1000;
			owner.statusLabel.setText("Finished in "
					+ Long.toString(restoreDuration) + " seconds.");
		} catch (Exception x) {
			owner.statusLabel.setText("[ERROR] " + x.getMessage());
			x.printStackTrace();
		}
	}
}
