/*
 * Builds a lazily loaded file tree for picking backup sources, where each node holds a File, or a
 * list of files, as its user object. reloadChildren lists the directory and merges in any selected
 * paths below this node that the listing lacks. Those paths come from owner.selectedPaths by way
 * of the childIndexes array. It then sorts the entries and adds one child node per file, and each
 * child with a selected path below it or a directory gets a placeholder child. Plain files without
 * such a path are held in pendingChildren instead of the tree. Check state is computed on request
 * from the owner's editSet.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class FileTreeNode extends DefaultMutableTreeNode
{
	protected Icon icon;
	protected String label;
	protected boolean directory;
	protected boolean selectable;
	protected boolean pageable;
	protected boolean root;
	protected String tooltip;
	protected boolean enabled;

	/**
	 * Paging counters: fileCount is reset and then set to the number of entries after merging, and
	 * pageStart counts the items added to the current page.
	 */
	private int pageIndex;
	private int pageStart;
	private int fileCount;

	protected FileTreeNode prevSibling;
	protected FileTreeNode nextSibling;
	private Object[] pageItems;

	protected boolean loaded;
	/**
	 * Nodes for plain files are collected here instead of being added as tree children.
	 */
	protected ArrayList pendingChildren;
	protected boolean checked;
	protected boolean expanded;
	/**
	 * Indexes into owner.selectedPaths of the selected paths that lie below this node; null means
	 * none, and hasPathBelow then always returns false.
	 */
	int[] childIndexes;
	private final BackupSourceDialog2 owner;

	/**
	 * Creates a node with no user object and an empty label; addLoadingChild uses it as a
	 * placeholder child.
	 */
	public FileTreeNode(BackupSourceDialog2 owner) {
		this.owner = owner;

		this.icon = null;
		this.label = "";
		this.directory = false;
		this.selectable = true;
		this.pageable = true;
		this.root = false;
		this.tooltip = "";
		this.enabled = true;
		this.pageIndex = 0;
		this.pageStart = 0;
		this.fileCount = 0;
		this.prevSibling = null;
		this.nextSibling = null;
		this.pageItems = null;
		this.loaded = false;
		this.pendingChildren = new ArrayList();
		this.checked = false;
		this.expanded = false;
		this.childIndexes = null;
	}

	public FileTreeNode(BackupSourceDialog2 owner, Object userObject, Icon icon, String label, boolean directory, boolean selectable, boolean pageable, boolean root){
		super(userObject);
		this.owner = owner;

		// Every field is first reset to its default and then overwritten from the arguments;
		// tooltip, enabled, the paging counters and the sibling links keep their defaults.
		this.icon = null;
		this.label = "";
		this.directory = false;
		this.selectable = true;
		this.pageable = true;
		this.root = false;
		this.tooltip = "";
		this.enabled = true;
		this.pageIndex = 0;
		this.pageStart = 0;
		this.fileCount = 0;
		this.prevSibling = null;
		this.nextSibling = null;
		this.pageItems = null;
		this.loaded = false;
		this.pendingChildren = new ArrayList();
		this.checked = false;
		this.expanded = false;
		this.childIndexes = null;

		this.icon = icon;
		this.label = label;
		this.directory = directory;
		this.selectable = selectable;
		this.pageable = pageable;
		this.root = root;
	}

	public FileTreeNode(BackupSourceDialog2 owner, Object userObject, Icon icon, String label, boolean directory)
	{
		this(owner, userObject, icon, label, directory, true, true, false);
	}

	public final Icon getIcon() {
		return this.icon; }

	public final String toString() {
		return this.label; }

	protected final boolean isDirectory2() {
		return this.directory; }

	public final boolean isSelectable() {
		return this.selectable; }

	protected final boolean isPageable() {
		return this.pageable; }

	public final boolean isRoot() {
		return this.root; }

	protected final void setEnabled(boolean enabled) {
		this.enabled = enabled; }

	public final boolean isEnabled() {
		return this.enabled; }

	protected final void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex; }

	protected final int getPageIndex() {
		return this.pageIndex; }

	protected final void setExpanded(boolean expanded) {
		this.expanded = expanded; }

	public final boolean isExpanded() {
		return this.expanded; }

	protected final void setLoaded(boolean loaded) {
		this.loaded = loaded; }

	protected final boolean isLoaded() {
		return this.loaded; }

	protected final void addPendingChild(FileTreeNode child) {
		this.pendingChildren.add(child); }

	protected final ArrayList getPendingChildren() {
		return this.pendingChildren; }

	protected final void setChildIndexes(int[] childIndexes) {
		this.childIndexes = childIndexes; }

	protected final int flagsOf(boolean included, boolean partiallyIncluded)
	{
		// Example: (true, false) gives 2, (true, true) gives 3, (false, true) gives 1 and (false,
		// false) gives 0.
		int i = 0;
		if (included)
			i = partiallyIncluded ? 3 : 2;
		else if (partiallyIncluded) {
			i = 1;
		}
		return i;
	}

	public final int getCheckState() {
		return checkStateOf(getPathText()); }

	public final int checkStateOf(String path)
	{
		// A node without a File yields an empty path, so it reports 0 without querying editSet;
		// otherwise hasIncludedChildPath fills the first flag and isIncludedPath the second.
		if ((path == null) || ("".equals(path))) return 0;

		return flagsOf(this.owner.editSet.hasIncludedChildPath(path), this.owner.editSet.isIncludedPath(path));
	}

	public final String getPathText()
	{
		if ((this.userObject != null) && ((this.userObject instanceof File))) {
			return ((File)this.userObject).getPath();
		}
		return "";
	}

	public final boolean containsSelectableFile()
	{
		// Root nodes and nodes without a user object report false; for a list, the first File
		// element that matches the rule decides, and non-File elements are skipped.
		if ((this.userObject == null) || (this.root)) return false;

		boolean result = false;
		if ((this.userObject instanceof File)) {
			result = acceptsFile((File)this.userObject);
		} else if ((this.userObject instanceof ArrayList)) {
			ArrayList files = (ArrayList)this.userObject;

			for (int i = 0; i < files.size(); i++) {
				Object item = files.get(i);
				if (((item instanceof File)) && 
						(acceptsFile((File)item))) {
					result = true;
					break;
				}

			}

		}

		return result;
	}

	protected final boolean acceptsFile(File file)
	{
		boolean result = false;
		if (file != null) {
			try {
				result = this.owner.editSet.matchesRule(file);
			} catch (Exception e) {
				result = false;
			}
		}
		return result;
	}

	protected final void addLoadingChild()
	{
		// Only directory nodes get a placeholder child; having a child is what lets the tree offer
		// to expand the node before its real children are loaded.
		if (!this.directory) return;

		FileTreeNode loadingNode = new FileTreeNode(this.owner);
		add(loadingNode);
	}

	protected final Object[] listChildFiles()
	{
		if ((this.userObject == null) || (!this.directory)) return null;

		Object[] files = null;
		// Any exception, including a failed cast when the user object is not a File, yields null,
		// just as listFiles itself does when it cannot list the directory.
		try {
			files = ((File)this.userObject).listFiles();
		} catch (Exception e) {
			files = null;
		}
		return files;
	}

	protected final boolean isDirectoryFile(Object item)
	{
		if (item == null) return false;

		boolean result = false;
		// A failed cast or a file system error is reported as not a directory.
		try {
			result = ((File)item).isDirectory();
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	protected final void reloadChildren()
	{
		// Both the real children and the pending children are cleared first, so that repeated
		// reloads do not add duplicates; after loading, each child gets a placeholder, which
		// addLoadingChild skips for plain files.
		removeAllChildren();
		this.pendingChildren.clear();
		loadChildren();
		Enumeration childNodes = children();
		while (childNodes.hasMoreElements()) {
			FileTreeNode child = (FileTreeNode)childNodes.nextElement();
			child.addLoadingChild();
		}
	}

	protected final void loadChildren()
	{
		this.fileCount = 0;
		this.pageStart = 0;

		Object[] entries = listChildFiles();
		String parentPath = "";
		if ((getUserObject() instanceof File)) {
			parentPath = ((File)getUserObject()).getAbsolutePath();
		}

		// The method returns without adding children only when nothing was listed and no selected
		// path lies below this node.
		if ((entries == null) && (!hasPathBelow(parentPath))) {
			return;
		}

		if (this.childIndexes != null) {
			// Selected paths below this node that the listing does not cover become extra entries
			ArrayList missingPaths = new ArrayList();
			for (int i = 0; i < this.childIndexes.length; i++) {
				Object selected = this.owner.selectedPaths.get(this.childIndexes[i]);
				if ((selected instanceof String)) {
					String selectedPath = (String)selected;
					// A selected path counts as listed when it begins with the absolute path of
					// some entry, compared without case on Windows.
					boolean listed = false;
					if (entries != null) {
						for (int n = 0; n < entries.length; n++) {
							if ((entries[n] instanceof File)) {
								String entryPath = ((File)entries[n]).getAbsolutePath();
								if (SystemInfo.isWindows) {
									if (selectedPath.toLowerCase().startsWith(entryPath.toLowerCase())) {
										listed = true;
										break;
									}
								} else if (selectedPath.startsWith(entryPath)) {
									listed = true;
									break;
								}
							}
						}
					}
					if ((listed) || 
							(selectedPath.length() <= parentPath.length()))
						continue;
					// Example: parent "/data" and selected path "/data/a/b/c" not covered by any
					// entry; the search for a separator from index 6 finds one at index 7, so
					// childPath is "/data/a".
					int k = selectedPath.indexOf(File.separatorChar, parentPath.length() + 1);
					String childPath;
					if (k == -1) {
						childPath = selectedPath;
					} else {
						childPath = selectedPath.substring(0, k);
					}

					// Duplicates are compared without case on every platform.
					boolean duplicate = false;
					for (int i1 = 0; i1 < missingPaths.size(); i1++) {
						if (childPath.equalsIgnoreCase((String)missingPaths.get(i1))) {
							duplicate = true;
							break;
						}
					}

					if (!duplicate) {
						missingPaths.add(childPath);
					}
				}
			}

			int missingCount = missingPaths.size();
			int listedCount = 0;
			if (entries != null) {
				listedCount = entries.length;
			}
			if (missingCount > 0) {
				// Listed entries come first, followed by the missing paths as new File objects,
				// which need not exist on disk.
				Object[] merged = new Object[listedCount + missingCount];
				for (int i3 = 0; i3 < listedCount; i3++) {
					merged[i3] = entries[i3];
				}
				for (int i3 = 0; i3 < missingCount; i3++) {
					merged[(listedCount + i3)] = new File((String)missingPaths.get(i3));
				}
				entries = merged;
			}
		}

		// The sort order depends on whether the owner is in computer view.
		if (this.owner.useComputerView)
			SortUtil.sortAlternate(entries);
		else {
			SortUtil.sortDefault(entries);
		}

		this.fileCount = entries.length;

		if (this.fileCount > 2147483647L)
		{
			this.pageStart = 0;
			ArrayList directories = new ArrayList();
			ArrayList files = new ArrayList();
			for (int i = 0; i < this.fileCount; i++) {
				if ((entries[i] instanceof File)) {
					File file = (File)entries[i];

					if (isDirectoryFile(file))
						directories.add(file);
					else {
						files.add(file);
					}
				}

			}

			int j = directories.size();
			int k = files.size();

			this.pageItems = new Object[j + k];
			for (int i = 0; i < j; i++) {
				this.pageItems[i] = directories.get(i);
			}
			for (int i = j; i < j + k; i++) {
				this.pageItems[i] = files.get(i - j);
			}

			// This loop adds the items of the first page and counts them in pageStart.
			for (int i = 0; (long)i < 2147483647L; i++) {
				this.pageStart += 1;
				if (isDirectoryFile(this.pageItems[i]))
					addFileNode(this.pageItems[i], true);
				else {
					addFileNode(this.pageItems[i], false);
				}
			}

			int first = this.pageStart + 1;
			int last = this.pageStart + 2147483647;
			if (last > this.fileCount) {
				last = this.fileCount;
			}

			String pageText = new StringBuffer().append(UIRes.resources.getString("NEXT_PAGE")).append(" (").append(first).append(" - ").append(last).append("; ").append(UIRes.resources.getString("TOTAL")).append(": ").append(this.fileCount).append(")").toString();
			// The next-page node has no user object, cannot be selected or paged, and is marked by
			// page index 1.
			FileTreeNode nextPageNode = new FileTreeNode(this.owner, null, BackupSourceDialog2.nextIcon, pageText, false, false, false, false);

			nextPageNode.setPageIndex(1);
			add(nextPageNode);
		} else {
			// Directories are added first, plain files after them
			ArrayList plainFiles = new ArrayList();
			for (int i = 0; i < entries.length; i++) {
				Object entry = entries[i];
				if (!(entry instanceof File)) {
					continue;
				}
				File file = (File)entry;

				// An entry is also treated as a directory when a selected path lies below it,
				// which covers merged paths that do not exist on disk.
				if ((isDirectoryFile(file)) || (hasPathBelow(file.getAbsolutePath())))
					addFileNode(file, true);
				else {
					plainFiles.add(file);
				}

			}

			for (int j = 0; j < plainFiles.size(); j++) {
				// Plain files are added after all directories, and addFileNode normally parks them
				// in pendingChildren.
				addFileNode(plainFiles.get(j), false);
			}
		}
	}

	protected final void addFileNode(Object item, boolean isDirectory)
	{
		if ((item == null) || (!(item instanceof File))) {
			return;
		}

		File file = (File)item;
		if (isSelectable())
		{
			// Move this node to the file's parent when the file lies outside its current path
			Object current = getUserObject();
			if ((current instanceof File)) {
				String currentPath = ((File)current).getAbsolutePath();
				String filePath = file.getAbsolutePath();

				if (!filePath.startsWith(currentPath)) {
					int i = filePath.lastIndexOf(File.separatorChar);
					// The separator must not be the last character; for example, with a current
					// path "/a" and the file "/x/y/f.txt", this node is moved to "/x/y" and its
					// icon is refreshed.
					if ((i != -1) && (i < filePath.length() - 1)) {
						String parentPath = filePath.substring(0, i);
						File parent = new File(parentPath);
						setUserObject(parent);
						this.icon = this.owner.fileChooser.getIcon(parent);
					}
				}
			}
		}

		boolean selectable = this.owner.isFileSystem(file);
		Icon fileIcon = null;
		// The chooser icon is asked for only when the file exists; otherwise the fallback depends
		// on isDirectory.
		if ((this.owner.fileChooser != null) && (file.exists())) {
			fileIcon = this.owner.fileChooser.getIcon(file);
		}

		if (fileIcon == null) {
			if (isDirectory)
				fileIcon = BackupSourceDialog2.closedFolderIcon;
			else {
				fileIcon = hm.getIconForFile(file);
			}
		}
		String name = "";
		// A display name from the chooser is used only in computer view, and a null or empty name
		// falls back to File.getName.
		if (this.owner.useComputerView) {
			name = this.owner.fileChooser.getName(file);
		}
		if ((name == null) || ("".equals(name))) {
			name = file.getName();
		}

		FileTreeNode node = new FileTreeNode(this.owner, file, fileIcon, name, isDirectory, selectable, true, false);

		ArrayList indexes = new ArrayList();
		// The child inherits each of this node's selected-path indexes whose path is longer than
		// the file path and begins with it.
		if (this.childIndexes != null) {
			for (int j = 0; j < this.childIndexes.length; j++) {
				Object selected = this.owner.selectedPaths.get(this.childIndexes[j]);
				if ((selected instanceof String)) {
					String selectedPath = (String)selected;
					String filePath = file.getAbsolutePath();
					if ((selectedPath.length() <= filePath.length()) || 
							(!selectedPath.startsWith(filePath))) continue;
					indexes.add(new Integer(this.childIndexes[j]));
				}

			}

		}

		int[] nodeIndexes = null;
		int count = indexes.size();
		if (count > 0) {
			nodeIndexes = new int[count];
			for (int m = 0; m < count; m++) {
				nodeIndexes[m] = ((Integer)indexes.get(m)).intValue();
			}
		}
		if (nodeIndexes != null) {
			node.setChildIndexes(nodeIndexes);
		}

		// A file that neither exists nor is traversable is added in a disabled state.
		if ((!file.exists()) && 
				(!this.owner.isTraversable(file))) {
			node.setEnabled(false);
		}

		// A node with a selected path below it always goes into the tree with a placeholder child;
		// otherwise directories are added to the tree and plain files are held as pending.
		if (hasPathBelow(file.getAbsolutePath())) {
			node.addLoadingChild();
			add(node);
			return;
		}
		if (!isDirectory)
			addPendingChild(node);
		else
			add(node);
	}

	protected final boolean hasPathBelow(String path)
	{
		if (this.childIndexes == null) return false;

		for (int i = 0; i < this.childIndexes.length; i++) {
			Object selected = this.owner.selectedPaths.get(this.childIndexes[i]);
			if ((selected instanceof String)) {
				String selectedPath = (String)selected;
				// With a trailing separator, any longer path with that prefix counts; otherwise
				// the character right after the prefix must be a separator, so "/data" matches
				// "/data/x" but not "/database".
				if (path.endsWith(File.separator)) {
					if ((selectedPath.length() > path.length()) && 
							(selectedPath.startsWith(path))) {
						return true;
					}
				}
				else if ((selectedPath.length() > path.length() + 1) && 
						(selectedPath.startsWith(path)) && 
						(selectedPath.charAt(path.length()) == File.separatorChar)) {
					return true;
				}

			}

		}

		return false;
	}
}
