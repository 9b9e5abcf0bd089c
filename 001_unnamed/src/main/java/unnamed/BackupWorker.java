/*
 * Copies one file to a sibling file ending in ".full-backup" on its own thread and, while it
 * reads, writes per-block digest data to a sibling ".full-info" file. The copy loop reads through
 * a BlockDigestInputStream, which receives the info stream and the block size taken from the owner
 * frame. Progress, elapsed time and any error go to the owner's status label.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class BackupWorker extends Thread {
	private final File file;
	private final DeltaBlockBeta owner;

	BackupWorker(DeltaBlockBeta owner, File file) {
		this.owner = owner;
		this.file = file;
	}

	/**
	 * run
	 */
	public final void run() {
		try {
			long beginBackup = System.currentTimeMillis();
			String fullBackupFilename = file.getAbsolutePath()
					+ ".full-backup";
			String fullInfoFilename = file.getAbsolutePath() + ".full-info";
			File fullBackupFile = new File(fullBackupFilename);
			owner.statusLabel.setText("Backing up '" + file.getAbsolutePath()
					+ "'");

			owner.statusLabel.setText("Saving delta info to '"
					+ file.getAbsolutePath() + "'");
			DataOutputStream deltaFileInfo = new DataOutputStream(
					new FileOutputStream(fullInfoFilename));
			try {
				InputStream fis = new FileInputStream(file);
				// The block size is read from the frame when the thread runs, so the frame must
				// have set it before starting this worker.
				InputStream is = new BlockDigestInputStream(fis,
						deltaFileInfo, DeltaBlockBeta
								.getBlockSize(owner));
				try {
					OutputStream os = new FileOutputStream(fullBackupFile);
					try {
						// A 2 MB copy buffer, sized independently of the digest block size.
						byte[] buf = new byte[(1024 * 2048)];
						int count;
						while ((count = is.read(buf)) != -1) {
							os.write(buf, 0, count);
						}
					} finally {
						os.close();
					}
				} finally {
					is.close();
				}
			} finally {
				deltaFileInfo.close();
			}

			fullBackupFile.setLastModified(System.currentTimeMillis());

			// Whole seconds, truncated: 1999 ms reports 1.
			long backupDuration = (System.currentTimeMillis() - beginBackup) / 1000;
			owner.statusLabel.setText("Finished in "
					+ Long.toString(backupDuration) + " seconds.");
		} catch (Exception x) {
			// Any failure, such as a missing source file, ends the run with its message on the
			// label. Partly written output files are left on disk.
			owner.statusLabel.setText("[ERROR] " + x.getMessage());
		}
	}

}
