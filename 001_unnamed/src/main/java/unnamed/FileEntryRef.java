package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;
import com.ixdaria.afc.util.LinuxUtil;
import com.ixdaria.afc.util.WinFileList;
import com.ixdaria.obc.core.bset.file.ShadowCopy;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A local directory whose entries are kept in a record file: the local twin
 * of RemoteTreeNode. The entries of a directory are stored under the path of
 * the directory; the source directories of the backup set are stored under
 * "ROOT".
 */
public class FileEntryRef implements TreeItem {

	/**
	 * @param store is the record file holding the entries
	 * @param dirName is the name of this directory
	 * @param size is the size of this directory
	 */
	public FileEntryRef(RecordFile store, String dirName, long size)
	{
		this.store = store;
		this.dirName = dirName;
		this.size = size;
	}

	/**
	 * The root of the local tree.
	 *
	 * @param store is the record file holding the entries
	 */
	public FileEntryRef(RecordFile store)
	{
		this(store, "ROOT", 0);
	}

	public static final RecordFile openStore(File f) throws FileTableException {
		return new RecordFile(f, "LocalTree", new FileEntry2(), 14);
	}

	/**
	 * Sets the Windows account (domain, user, password) the local files are read with.
	 */
	public final void setMailInfo(String domain, String user, String password)
	{
		this.domain = domain;
		this.user = user;
		this.password = password;
	}

	/**
	 * Opens the underlying store.
	 */
	public final void initialize() throws IOException {
		store.open();
	}

	/**
	 * Reads the files selected in the backup set into the tree, from the shadow
	 * copy of their volume when one was made.
	 *
	 * @return the root of the tree
	 */
	public final FileEntryRef readLocalFiles(BackupSet backupSet, ShadowCopy shadowCopy, BackupSetEvent event) throws IOException {
		if (SystemInfo.isWindowsNtOrLater && user != null && !"".equals(user))
			BackupSetRunner.windowsUtil.impersonate(domain, user, password);

		this.backupSet = backupSet;
		this.shadowCopy = (shadowCopy != null && shadowCopy.IsSnapShotCreated()) ? shadowCopy : null;
		this.event = event;

		List roots = backupSet.getSourcePaths();
		for (int i = 0; i < roots.size(); i++) {
			File root = new File((String) roots.get(i));
			if (!root.exists())
				continue;

			store.addNamedEntry(dirName, SystemInfo.isWindowsNtOrLater ? new FileEntry2(root) : entryFor(root));
			if (root.isDirectory())
				readDirectory(root.getPath());
		}
		store.sync();

		return this;
	}

	/**
	 * Adds the selected entries of a directory, then reads its selected sub-directories.
	 */
	private final void readDirectory(String dirPath) throws IOException {
		// help gc collect
		if ((++gcCounter & 0x3f) == 0) {
			System.gc();
			System.runFinalization();
		}

		Collection entries = listDirectory(dirPath);
		if (entries == null) {
			event.fireFSErrorEvent(dirPath);
			return;
		}

		for (Iterator iter = entries.iterator(); iter.hasNext();) {
			FileEntry2 entry = (FileEntry2) iter.next();
			String path = entry.getGroup();

			if (entry.isReadable()) {
				if (!backupSet.isIncludedPath(path) && !backupSet.hasIncludedChildPath(path))
					continue;

				store.addNamedEntry(dirPath, entry);
				readDirectory(path);
			}
			else if (backupSet.isIncludedPath(path)) {
				store.addNamedEntry(dirPath, entry);
			}
		}
	}

	/**
	 * Lists a directory with the file attributes of the platform, or returns null
	 * when it cannot be read.
	 */
	private final Collection listDirectory(String dirPath) {
		ArrayList entries = new ArrayList();

		if (SystemInfo.isWindowsNtOrLater) {
			String listPath = (shadowCopy != null) ? shadowCopy.VolumeToShadowPath(dirPath) : dirPath;
			WinFileList list = BackupSetRunner.windowsUtil.listFiles(listPath, true, false);
			if (list == null)
				return null;

			for (int i = 0; i < list.size(); i++) {
				FileEntry4 fe = (FileEntry4) list.get(i);
				String original = (shadowCopy != null) ? shadowCopy.ShadowPathToVolume(fe.getName()) : "";
				entries.add(new FileEntry2(fe, original));
			}
			return entries;
		}

		File[] files = new File(dirPath).listFiles();
		if (files == null)
			return null;

		for (int i = 0; i < files.length; i++)
			entries.add(entryFor(files[i]));

		return entries;
	}

	/**
	 * The entry of a file, with its owner, group and mode on Linux.
	 */
	private static final FileEntry2 entryFor(File f) {
		LinuxUtil linuxUtil = BackupSetRunner.linuxUtil;
		if (linuxUtil == null)
			return new FileEntry2(f);

		String name = f.getAbsolutePath();
		return new FileEntry2(new SizedFile(name, linuxUtil.getUID(name), linuxUtil.getGUID(name), linuxUtil.getMode(name),
				f.isDirectory(), FileUtil.isSymbolicLink(f), f.length(), f.lastModified()));
	}

	public final RecordFile getFileInfo()
	{
		return store;
	}

	public final String getName()
	{
		return dirName;
	}

	public final String getDisplayName()
	{
		return dirName;
	}

	public final String getPath()
	{
		return dirName;
	}

	public final long getSize()
	{
		return size;
	}

	public final long getLastModified()
	{
		return lastModified;
	}

	public final void writeTo(BackupItem item) throws IOException {
		store.addNamedEntry(dirName, item);
	}

	public final void addChild(TreeItem item) throws IOException {
		store.addNamedEntry(dirName, new FileEntry2(new File(item.getName())));
	}

	/**
	 * Return all the entries of this directory
	 */
	public final Collection getChildren() throws IOException {
		return store.findAll(dirName);
	}

	public final Iterator iterateFiles() {
		return store.namedIterator(dirName);
	}

	public final Iterator iterateDirectories() {
		return store.iterator();
	}

	public final int getChildCount() {
		return store.size();
	}

	/**
	 * Closes the files of the underlying store.
	 */
	public final synchronized void close() throws IOException {
		if (store == null)
			return;
		store.flush();
	}

	/**
	 * Closes the underlying store and removes its files.
	 */
	public final synchronized void dispose() throws IOException {
		if (store == null)
			return;
		store.close();
		store = null;
	}

	static final boolean setModified(FileEntryRef node, boolean modified) {
		node.modified = modified;
		return modified;
	}

	private RecordFile store;

	private String dirName;

	private long size;

	private long lastModified;

	private boolean modified = false;

	private String domain;

	private String user;

	private String password;

	private BackupSet backupSet;

	private ShadowCopy shadowCopy;

	private BackupSetEvent event;

	private int gcCounter = 0;
}
