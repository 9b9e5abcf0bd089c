package unnamed;

class LocalTreeLoader implements Runnable {
	private final BackupSetRunner owner;

	/**
	 * Creates a new instance of LocalTreeLoader
	 * @param os BackupSetRunner
	 */
	LocalTreeLoader(BackupSetRunner os) {
		this.owner = os;
	}

	/** Creates the tree of local files */
	public final void run() {
		System.out.println(BackupSetRunner.getMessages(owner).getString("BS_START_READ_LOCAL_FILES"));
		try {
			// Start listing the local files

			BackupSetRunner.setLocalTree(owner, BackupSetRunner.getLocalTree(owner)
					.readLocalFiles(BackupSetRunner.getBackupSet(owner), BackupSetRunner.getShadowCopy(owner),
							BackupSetRunner.getEvent(owner)));

			System.out.println(BackupSetRunner.getMessages(owner).getString("BS_FINISH_READ_LOCAL_FILES"));
		} catch (Exception e) {
			System.out.println("Create Local Tree Error :" + e.getMessage());
			BackupSetRunner.getEvent(owner).fireInterruptedBySystemEvent(e.getMessage());
		}
	}
}
