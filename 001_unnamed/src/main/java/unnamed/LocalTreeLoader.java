package unnamed;

class LocalTreeLoader implements Runnable {
	private final BackupController owner;

	/**
	 * Creates a new instance of LocalTreeLoader
	 * @param os BackupController
	 */
	LocalTreeLoader(BackupController os) {
		this.owner = os;
	}

	/** Creates the tree of local files */
	public final void run() {
		System.out.println(BackupController.getMessages(owner).getString("BS_START_READ_LOCAL_FILES"));
		try {
			// Start listing the local files

			BackupController.setLocalTree(owner, BackupController.getTreeBuilder(owner)
					.buildLocalTree(BackupController.getLocalRoots(owner), BackupController.getSelectionSet(owner),
							BackupController.getTreeOptions(owner)));

			System.out.println(BackupController.getMessages(owner).getString("BS_FINISH_READ_LOCAL_FILES"));
		} catch (Exception e) {
			System.out.println("Create Local Tree Error :" + e.getMessage());
		}
	}
}
