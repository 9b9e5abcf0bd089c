package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A set of explicitly included and excluded paths plus ignore rules. For a remote set (non-empty
 * baseDir) every listed path is compared in its normalized form, with its trailing version suffix
 * removed.
 */
public class BackupSelection {
	/**
	 * Length of the "Current" suffix that normalizePath strips: 7 characters.
	 */
	private static final int currentLength = "Current".length();
	/**
	 * Length of the timestamp suffix that normalizePath strips: 19 characters.
	 */
	private static final int timestampLength = "yyyy-MM-dd-HH-mm-ss".length();
	protected String setName = "RestoreSet";
	private String id;
	/** The name of the set */
	private String key;
	/** The paths which are selected */
	private ArrayList includedPaths;
	/** The paths which are deselected */
	private ArrayList excludedPaths;
	private EncryptedKey pathMapper = null;
	/** Filter rules which are checked before the path lists */
	private ArrayList ignoreRules;
	/** The configuration manager */
	private AppConfig configuration;
	/** Whether this set can be used or not */
	protected boolean enabled = true;
	/** The location of the set */
	private String location = "";
	/** The base path of a remote set, empty for a local set */
	public String baseDir = "";
	/** The type of the set */
	public String type = "";

	/** Returns the location of the set */
	public final String getLocation() {
		return location;
	}

	/** Sets the location of the set */
	public final void setLocation(String set) {
		location = set;
	}

	/** Returns the root path for a remote backup set */
	public final String getBaseDir() {
		return baseDir;
	}

	/**
	 * Sets the root path for a remote backup set
	 * @param bs String
	 */
	public final void setBaseDir(String bs) {
		baseDir = bs;
	}

	/**
	 * Creates a new instance of BackupSelection for the specified configuration manager
	 * @param c AppConfig
	 */
	public BackupSelection(AppConfig c) {
		this.configuration = c;
		// The id names the storage file under ipc/setName, so it must stay a valid file name.
		id = Long.toString(System.currentTimeMillis());
		key = "";
		location = "";
		type = "FILE";
		includedPaths = new ArrayList();
		excludedPaths = new ArrayList();
		ignoreRules = new ArrayList();
	}

	/**
	 * Returns the paths which are included
	 * @return ArrayList
	 */
	public final ArrayList getIncludedPaths() {
		return includedPaths;
	}

	/**
	 * Returns the paths which are excluded
	 * @return ArrayList
	 */
	public final ArrayList getExcludedPaths() {
		return excludedPaths;
	}

	/**
	 * Compares objects
	 * @param obj Object
	 * @return boolean
	 */
	public final boolean equals(Object obj) {
		if (!(obj instanceof BackupSelection))
			return false;
		BackupSelection other = (BackupSelection) obj;
		// Only the key (the set name) counts; two sets with different path lists but the same key
		// are equal.
		return key.equals(other.key);
	}

	/**
	 * Returns a list of root paths to use for restoring the set
	 * @return ArrayList
	 */
	public final ArrayList getRootPaths() {
		// The result starts as the first included path and all its ancestors, as given by
		// FileUtil.getParentPath. An empty included list returns an empty list.
		String previous;
		String current;
		String parent;
		// This is a temporary list which will hold the least number
		// of required root paths
		ArrayList temp = new ArrayList(10);
		// normalizePath is applied here whether or not the set is remote, so the last character of
		// each path is dropped.
		previous = includedPaths.isEmpty() ? null : normalizePath((String) includedPaths.get(0));
		while (previous != null) {
			temp.add(previous);
			previous = FileUtil.getParentPath(previous);
		}
		// Loop through all the paths
		for (int index = 1; index < includedPaths.size(); index++) {
			current = normalizePath((String) includedPaths.get(index));
			for (int j = 0; j < temp.size(); j++) {
				parent = (String) temp.get(j);
				// A path outside the topmost remaining entry ends the search at once, with that
				// path appended to the list.
				if (!current.startsWith((String) temp.get(temp.size() - 1))) {
					temp.add(current);
					return temp;
				} else {
					if (!current.startsWith(parent)) {
						// The current path is not a child of the parent path
						temp.remove(j --);
					}
				}
			}
		}
		// Reduce the list by comparing the entry at i with the second entry
		// until a single entry is left
		for (int i = 0; i < temp.size(); i++) {
			previous = (String) temp.get(i);
			// Each pass removes one entry while two or more remain, so after the first outer pass
			// at most one entry is left.
			for (int j = 1; j < temp.size(); j = 1) {
				current = (String) temp.get(j);
				if (previous.length() > current.length())
					temp.remove(j);
				else
					temp.remove(i);
			}
		}
		return temp;
	}

	/**
	 * Returns true if any of the included or excluded paths is a descendant of the specified path
	 * @param parent String
	 * @return boolean
	 */
	public final boolean containsSelected(String parent) {
		// Local paths are compared as given and remote paths after normalizePath. Only listed
		// paths strictly below parent count, not parent itself.
		String current;
		String path;
		if ("".equals(baseDir))
			path = parent;
		else
			path = normalizePath(parent);
		File previous = new File(path);
		for (int i = 0; i < includedPaths.size(); i++) {
			if ("".equals(baseDir))
				current = (String) includedPaths.get(i);
			else
				current = normalizePath((String) includedPaths.get(i));
			// A plain prefix test would let "/a/bc" count as below "/a/b", so the File ancestor
			// walk below confirms a real parent.
			if (startsWithPath(current, path) &&
					// Only paths below the specified one count
					current.length() > path.length()) {
				File file = new File(current);
				while (file != null) {
					if (file.equals(previous))
						return true;
					// Check if the parent of the file is a match
					file = file.getParentFile();
				}
			}
		}
		// Look through the excluded paths and check if any of them
		// is inside the path
		for (int i = 0; i < excludedPaths.size(); i++) {
			if ("".equals(baseDir))
				current = (String) excludedPaths.get(i);
			else
				current = normalizePath((String) excludedPaths.get(i));
			if (startsWithPath(current, path) &&
					// Only paths below the specified one count
					current.length() > path.length()) {
				File file = new File(current);
				while (file != null) {
					if (file.equals(previous))
						return true;
					// Check if the parent of the file is a match
					file = file.getParentFile();
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if the specified path will be included in the backup set
	 * @param absPath String
	 * @return boolean
	 */
	public final boolean isSelected(String absPath) {
		// Ignore rules are checked first. Otherwise the longest listed path that is absPath or one
		// of its ancestors decides, and with no such path the result is false.
		String current;
		if (!"".equals(baseDir))
			// May contain a version number for the remote file
			absPath = normalizePath(absPath);
		File currentFile = new File(absPath);
		String longestPath = "";
		// 0 forces selection and 1 forces deselection; any other value leaves the decision to the
		// path lists.
		int match = FileFilter.evaluateAll(ignoreRules, currentFile);
		// A matching filter rule decides on its own
		if (match == 0)
			return true;
		if (match == 1)
			return false;
		boolean included = false;
		// The longest listed path which is the path itself or one of its parents decides
		for (int i = 0; i < includedPaths.size(); i++) {
			if ("".equals(baseDir))
				current = (String) includedPaths.get(i);
			else
				current = normalizePath((String) includedPaths.get(i));
			if (startsWithPath(absPath, current) && absPath.length() >= current.length() &&
					longestPath.length() < current.length()) {
				File listedFile = new File(current);
				File file = currentFile;
				while (file != null) {
					if (file.equals(listedFile)) {
						longestPath = current;
						included = true;
						break;
					}
					file = file.getParentFile();
				}
			}
		}
		// Check if the longest path is among the excluded
		for (int i = 0; i < excludedPaths.size(); i++) {
			if ("".equals(baseDir))
				current = (String) excludedPaths.get(i);
			else
				current = normalizePath((String) excludedPaths.get(i));
			// An exclusion overrides only when it is strictly longer than the best inclusion, so a
			// path listed in both lists stays included.
			if (startsWithPath(absPath, current) && absPath.length() >= current.length() &&
					longestPath.length() < current.length()) {
				File listedFile = new File(current);
				File file = currentFile;
				while (file != null) {
					if (file.equals(listedFile)) {
						longestPath = current;
						included = false;
						break;
					}
					file = file.getParentFile();
				}
			}
		}
		return included;
	}

	/**
	 * Selects the specified path by toggling it as often as its current state requires
	 * @param path String
	 * @throws IOException
	 * @throws BlockException
	 * @throws RestoreListException
	 */
	public final void selectPath(String path) throws IOException, BlockException, RestoreListException {
		// The number of toggles depends on the state each toggle leads to. For example, unselected
		// with listed entries below takes two toggles.
		boolean currentFilterSelected = isSelected(path);
		boolean e2 = containsSelected(path);
		if (!e2 && currentFilterSelected) {
			// Already selected and nothing below it is listed
			return;
		} else if (!e2 && !currentFilterSelected) {
			togglePath(path);
		} else if (e2 && !currentFilterSelected) {
			togglePath(path);
			togglePath(path);
		} else if (e2 && currentFilterSelected) {
			togglePath(path);
			togglePath(path);
			togglePath(path);
		}
	}

	/**
	 * Deselects the specified path so that it is not selected for backup or restore
	 * @param path String
	 * @throws IOException
	 * @throws BlockException
	 * @throws RestoreListException
	 */
	public final void deselectPath(String path) throws IOException, BlockException, RestoreListException {
		boolean currentFilterSelected = isSelected(path);
		boolean e2 = containsSelected(path);
		if (!e2 && !currentFilterSelected) {
			// Already deselected and nothing below it is listed
			return;
		} else if (!e2 && currentFilterSelected) {
			togglePath(path);
		} else if (e2 && !currentFilterSelected) {
			togglePath(path);
		} else if (e2 && currentFilterSelected) {
			// One toggle may leave entries listed below the path, so the state is read again
			// before deciding on a second toggle.
			togglePath(path);
			boolean currentIsSelected = isSelected(path);
			boolean e3 = containsSelected(path);
			// Toggle once more if something below is still listed
			if (e3 && !currentIsSelected)
				togglePath(path);
		}
	}

	/**
	 * Toggles the selection of the specified local or remote path
	 * @param path String
	 * @throws IOException
	 * @throws BlockException
	 * @throws RestoreListException
	 */
	public final void togglePath(String path) throws IOException, BlockException, RestoreListException {
		if ("".equals(baseDir))
			toggleLocal(path);
		else
			toggleRemote(path);
	}

	/** Toggles the selection of the specified local path */
	private final void toggleLocal(String path) throws IOException, BlockException, RestoreListException {
		// Nothing changes when another included path has the same normalized form.
		if (!isAllowedPath(path)) {
			return;
		}
		File currentFile = new File(path);
		boolean currentFilterSelected;
		boolean e2;
		// The path used for comparisons
		String newPath;
		// In debugMode comparisons ignore case, matching startsWithPath.
		if (AppConfig.debugMode)
			newPath = path.toLowerCase();
		else
			newPath = path;
		currentFilterSelected = isSelected(path);
		e2 = containsSelected(path);
		// Only the first exclusion equal to the path is removed. An inclusion is added only when
		// no exclusion matched.
		if (!e2 && !currentFilterSelected) {
			int index = 0;
			String comparePath;
			// An explicit exclusion is removed
			for (int i = 0; i < excludedPaths.size(); i++) {
				comparePath = (String) excludedPaths.get(i);
				if (AppConfig.debugMode)
					comparePath = comparePath.toLowerCase();
				if (newPath.equals(comparePath)) {
					// Remove the entry
					excludedPaths.remove(i);
					return;
				}
			}
			// Otherwise the path is included explicitly
			includedPaths.add(path);
		} else if (!e2 && currentFilterSelected) {
			int index = includedPaths.indexOf(path);
			// Check if the current path is included explicitly
			if (index != -1) {
				// Remove the path from the included paths list
				includedPaths.remove(index);
			} else {
				// The path is included through a parent
				excludedPaths.add(path);
			}
		} else if (e2 && !currentFilterSelected) {
			String current;
			// Remove the selected path and any that conflicts with it
			for (int i = 0; i < this.includedPaths.size(); i++) {
				current = (String) this.includedPaths.get(i);
				// Keeps entries that merely share a name prefix with the path. For example,
				// "/a/b2" has the same parent "/a" as "/a/b" and stays listed.
				if (startsWithPath(current, newPath) &&
						current.length() >= newPath.length()) {
					File f1 = new File(current);
					if (currentFile.equals(f1) || (currentFile.getParentFile() == null ||
							f1.getParentFile() == null ||
							!currentFile.getParentFile().equals(f1.getParentFile()))) {
						this.includedPaths.remove(i);
						// Steps back so that the entry shifted into slot i is not skipped.
						i --;
					}
				}
			}
			// Do the same for excluded paths
			for (int i = 0; i < excludedPaths.size(); i++) {
				current = (String) excludedPaths.get(i);
				if (startsWithPath(current, newPath) &&
						current.length() >= newPath.length()) {
					File f1 = new File(current);
					if (currentFile.equals(f1) || (currentFile.getParentFile() == null ||
							f1.getParentFile() == null ||
							!currentFile.getParentFile().equals(f1.getParentFile()))) {
						excludedPaths.remove(i);
						i --;
					}
				}
			}
			// Exclude the path only if it is still selected
			if (isSelected(path))
				excludedPaths.add(path);
		} else if (e2 && currentFilterSelected) {
			// Each entry below the path is flipped. Afterwards the path is removed from the
			// included list if it is its own longest included root (findParentRoot); otherwise it
			// is excluded.
			List tempList = new Vector(10, 100);
			collectEntries(tempList, path, 0, -1, "ALL");
			ChecksumInfo itemInfo;
			String name;
			int index;
			String currentAbsolute;
			String currentBasePath;
			String backupSetName;
			// Each listed entry loses its exclusion or becomes included
			for (Iterator i = tempList.iterator(); i.hasNext();) {
				itemInfo = (ChecksumInfo) i.next();
				currentAbsolute = itemInfo.getType();
				currentBasePath = itemInfo.getPath();
				name = itemInfo.getKind();
				backupSetName = itemInfo.getBackupSet();
				// The key joins getType, getBackupSet, getPath and getKind in this order;
				// toggleRemote builds the same key.
				index = excludedPaths.indexOf(currentAbsolute + backupSetName + currentBasePath + name);
				if (index != -1)
					excludedPaths.remove(index);
				else
					this.includedPaths.add(currentAbsolute + backupSetName + currentBasePath + name);
			}
			// An explicitly included path is removed, otherwise it is excluded
			if (findParentRoot(path).length() == path.length())
				this.includedPaths.remove(path);
			else
				excludedPaths.add(path);
		}
	}

	/**
	 * Toggles the selection of the specified remote path
	 * @param path String
	 * @throws IOException
	 * @throws BlockException
	 * @throws RestoreListException
	 */
	private final void toggleRemote(String path) throws IOException, BlockException, RestoreListException {
		// Remove the version number or Current from the remote path
		String relativePath = normalizePath(path);
		// Comparisons use the normalized path, but the raw path is what gets added to or removed
		// from the lists.
		File currentFile = new File(relativePath);
		File currentFile2 = new File(path);
		boolean currentFilterSelected;
		boolean e2;
		// The path used for comparisons
		String newPath;
		if (AppConfig.debugMode)
			newPath = relativePath.toLowerCase();
		else
			newPath = relativePath;
		// These methods are given the raw path because they normalize it themselves.
		currentFilterSelected = isSelected(path);
		e2 = containsSelected(path);
		if (!e2 && !currentFilterSelected) {
			int index = 0;
			String comparePath;
			// An explicit exclusion is removed
			for (int i = 0; i < excludedPaths.size(); i++) {
				comparePath = normalizePath((String) excludedPaths.get(i));
				if (AppConfig.debugMode)
					comparePath = comparePath.toLowerCase();
				if (newPath.equals(comparePath)) {
					// Remove the entry
					excludedPaths.remove(i);
					return;
				}
			}
			// Otherwise the path is included explicitly
			includedPaths.add(path);
		} else if (!e2 && currentFilterSelected) {
			int index = includedPaths.indexOf(path);
			// Check if the current path is included explicitly
			if (index != -1) {
				// Remove the path from the included paths list
				includedPaths.remove(index);
			} else {
				// The path is included through a parent
				excludedPaths.add(path);
			}
		} else if (e2 && !currentFilterSelected) {
			String current;
			// Remove the selected path and any that conflicts with it
			for (int i = 0; i < this.includedPaths.size(); i++) {
				current = normalizePath((String) this.includedPaths.get(i));
				if (startsWithPath(current, newPath) &&
						current.length() >= newPath.length()) {
					File f1 = new File(current);
					if (currentFile.equals(f1) || (currentFile.getParentFile() == null ||
							f1.getParentFile() == null ||
							!currentFile.getParentFile().equals(f1.getParentFile()))) {
						this.includedPaths.remove(i);
						i --;
					}
				}
			}
			// Do the same for excluded paths
			for (int i = 0; i < excludedPaths.size(); i++) {
				current = normalizePath((String) excludedPaths.get(i));
				if (startsWithPath(current, newPath) &&
						current.length() >= newPath.length()) {
					File f1 = new File(current);
					if (currentFile.equals(f1) || (currentFile.getParentFile() == null ||
							f1.getParentFile() == null ||
							!currentFile.getParentFile().equals(f1.getParentFile()))) {
						excludedPaths.remove(i);
						i --;
					}
				}
			}
			// Exclude the path only if it is still selected
			if (isSelected(path))
				excludedPaths.add(path);
		} else if (e2 && currentFilterSelected) {
			// Entries are collected for the normalized path. The later root check compares
			// findSelectedRoot's normalized result with relativePath's length.
			List tempList = new Vector(10, 100);
			collectEntries(tempList, relativePath, 0, -1, "ALL");
			ChecksumInfo itemInfo;
			String name;
			int index;
			String currentAbsolute;
			String currentBasePath;
			// Each listed entry loses its exclusion or becomes included
			for (Iterator i = tempList.iterator(); i.hasNext();) {
				itemInfo = (ChecksumInfo) i.next();
				currentAbsolute = itemInfo.getType();
				currentBasePath = itemInfo.getPath();
				name = itemInfo.getBackupSet();
				String currentPath = itemInfo.getKind();
				index = excludedPaths.indexOf(currentAbsolute + name + currentBasePath + currentPath);
				if (index != -1)
					excludedPaths.remove(index);
				else
					this.includedPaths.add(currentAbsolute + name + currentBasePath + currentPath);
			}
			// An explicitly included path is removed, otherwise it is excluded
			if (findSelectedRoot(path).length() == relativePath.length())
				this.includedPaths.remove(path);
			else
				excludedPaths.add(path);
		}
	}

	/**
	 * Drops the last character of a remote path and then a trailing "Current" or timestamp
	 * @param remotePath String
	 * @return String
	 */
	private final String normalizePath(String remotePath) {
		// The last character is always dropped, so the input must not be empty. For example,
		// "/x/fileCurrent/" becomes "/x/fileCurrent" and then "/x/file".
		remotePath = remotePath.substring(0, remotePath.length() - 1);
		String newPath = remotePath;
		DebugLog.logDebug("RestoreSet", "Trim", "InputPath: " + remotePath);
		// Remove Current or the timestamp
		if (remotePath.endsWith("Current")) {
			newPath = remotePath.substring(0, remotePath.length() - currentLength).trim();
		} else {
			int startIndex = remotePath.length() - timestampLength;
			// startIndex > 0 requires at least one character before a 19-character timestamp.
			if (startIndex > 0 && DateUtil.parseDate(remotePath.substring(startIndex), "yyyy-MM-dd-HH-mm-ss") != null) {
				newPath = remotePath.substring(0, startIndex).trim();
			}
		}
		// A second "Current" or timestamp suffix is cut as well; the cut position is counted from
		// newPath's length.
		try {
			if (newPath.endsWith("Current")) {
				newPath = remotePath.substring(0, newPath.length() - currentLength).trim();
			} else {
				int startIndex = newPath.length() - timestampLength;
				if (startIndex > 0 && DateUtil.parseDate(newPath.substring(startIndex), "yyyy-MM-dd-HH-mm-ss") != null) {
					newPath = remotePath.substring(0, startIndex).trim();
				}
			}
			return newPath;
		}
		catch (Exception e) {
			// If parsing throws, the path after the first pass is returned.
			e.printStackTrace();
		}
		return newPath;
	}

	/**
	 * Returns the longest included remote path that contains the specified path,
	 * or an empty string if the path is not selected
	 * @return String
	 */
	private final String findSelectedRoot(String remotePath) {
		// Returns "" when the path is not selected. Otherwise returns the longest normalized
		// included path at or above it, skipping prefix-named siblings as toggleLocal does.
		String relativePath = normalizePath(remotePath);
		File currentFile = new File(relativePath);
		if (!isSelected(remotePath))
			return "";
		String longestPath = "";
		String current;
		for (int i = 0; i < this.includedPaths.size(); i++) {
			current = normalizePath((String) this.includedPaths.get(i));
			if (startsWithPath(relativePath, current) && relativePath.length() >= current.length() &&
					longestPath.length() < current.length()) {
				File f1 = new File(current);
				if (currentFile.equals(f1) || (currentFile.getParentFile() == null ||
						f1.getParentFile() == null ||
						!currentFile.getParentFile().equals(f1.getParentFile())))
					longestPath = current;
			}
		}
		return longestPath;
	}

	/**
	 * Returns the longest included local path that contains the specified path,
	 * or an empty string if the path is not selected
	 * @return String
	 */
	private final String findParentRoot(String absPath) {
		// Same as findSelectedRoot, but for local paths, which are compared without normalization.
		File currentFile = new File(absPath);
		if (!isSelected(absPath))
			return "";
		String longestPath = "";
		String current;
		for (int i = 0; i < this.includedPaths.size(); i++) {
			current = (String) this.includedPaths.get(i);
			if (startsWithPath(absPath, current) && absPath.length() >= current.length() &&
					longestPath.length() < current.length()) {
				File f1 = new File(current);
				if (currentFile.equals(f1) || (currentFile.getParentFile() == null ||
						f1.getParentFile() == null ||
						!currentFile.getParentFile().equals(f1.getParentFile())))
					longestPath = current;
			}
		}
		return longestPath;
	}

	/**
	 * Returns the name of the set
	 * @return String
	 */
	public final String toString() {
		return key;
	}

	/**
	 * Returns true if the path starts with the specified parent path
	 * @param path String
	 * @param parent String
	 * @return boolean
	 */
	private final boolean startsWithPath(String path, String parent) {
		// This is a string prefix test, not a path test; callers walk File parents to reject names
		// that only share a prefix.
		if (AppConfig.debugMode)
			return path.toLowerCase().startsWith(parent.toLowerCase());
		return path.startsWith(parent);
	}

	/**
	 * Fills the given list with the entries below the specified path
	 * @param tempList List
	 * @param current String
	 * @param selectScheme int
	 * @param fileKey int
	 * @param type String
	 * @return int
	 */
	protected final int collectEntries(List tempList, String current,
			int selectScheme, int fileKey, String type)
			throws IOException, BlockException, RestoreListException {
		// Each call creates a new listing for this set and baseDir.
		return new BackupFileListing(this.configuration, this).
				fillRestoreList(tempList, current, baseDir, selectScheme, fileKey, type);
	}

	/**
	 * Returns false if an included path other than the specified one has the same
	 * path without its version suffix
	 * @param absoluteLocalPath String
	 * @return boolean
	 */
	public final boolean isAllowedPath(String absoluteLocalPath) {
		// The first matching included entry in list order decides: an exact match allows the path,
		// and a different entry with the same normalized form refuses it.
		String remotePath = normalizePath(absoluteLocalPath);
		File dashboardFile = new File(remotePath);
		for (int i = 0; i < this.includedPaths.size(); i++) {
			String current = (String) this.includedPaths.get(i);
			// Check if the part before the version matches the path
			if (current.equals(absoluteLocalPath))
				return true;
			else if (normalizePath(current).equals(remotePath))
				return false;
		}
		return true;
	}

	/** Returns the file to be used to load/save the selected files */
	public final File getStorageFile() {
		File configHome = this.configuration.getConfigHome();
		File ipcFolder = new File(configHome, "ipc");
		// The file is configHome/ipc/setName/id.
		return new File(new File(ipcFolder, setName), this.id);
	}

	/**
	 * Returns the type of the set
	 * @return String
	 */
	public final String getType() {
		return type;
	}

	/** Stores the specified value */
	public final void setType(String t) {
		type = t;
	}

	/** Determines whether the set can be used */
	public final boolean isEnabled() {
		return enabled;
	}

	/** Sets whether the set is available for use */
	public final void setEnabled(boolean b) {
		enabled = b;
	}
}
