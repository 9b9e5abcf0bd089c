/*
 * Shows a dialog for choosing which files and folders a BackupSet covers, with a folder tree on
 * the left, a file table on the right and a toolbar holding authentication and filter buttons.
 * Construction lays out the components, copies the given set into editSet, and builds the tree
 * either from FileSystemView roots or, in debug mode, as a computer-style tree. It then wires the
 * tree and the table to one shared FileTableModel through mouse and expansion handlers. Select,
 * deselect and toggle calls change only editSet, then refresh the affected node and the table.
 * Within this class the original set is written only in performOk, which copies editSet back into
 * it.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class BackupSourceDialog2 extends OkCancelDialog
{
	Color normalColor  = null;
	Color selectedColor = null;
	Color dividerColor = null;
	BackupSet backupSet = null;
	BackupSet editSet = null;
	final Dimension defaultSize = new Dimension(750, 600);
	/**
	 * Takes AppConfig.debugMode once, when the dialog is created. It picks buildComputerTree over
	 * buildTree and also gates the network prompt in checkNetworkPath.
	 */
	protected boolean useComputerView = AppConfig.debugMode;
	protected FileTreeNode myComputerNode = null;
	protected FileTreeNode rootNode = null;
	/**
	 * Cleared when a reflective FileSystemView lookup fails or on the old-runtime branch of
	 * buildComputerTree. After that, isTraversable returns false and isFileSystem returns true
	 * without trying the lookup again.
	 */
	protected boolean fileSystemViewAvailable = true;
	FileSystemView fileSystemView = null;
	JFileChooser fileChooser = null;
	/**
	 * Set by addRootFiles to a copy of editSet's includes; setChildIndexes positions refer to this
	 * list.
	 */
	ArrayList selectedPaths = null;
	/**
	 * Nodes listed here are appended under myComputerNode after the drive nodes; this class never
	 * fills the list itself.
	 */
	protected ArrayList extraNodes = new ArrayList();
	IconButton2 filterButton = new IconButton2(new ImageIcon(BackupSourceDialog2.class.getResource("/images/icon16_backupFilter.gif")));
	IconButton2 authButton = new IconButton2(new ImageIcon(BackupSourceDialog2.class.getResource("/images/icon16_windowsAuthentication.gif")));
	ThemedLabel sourceLabel = new ThemedLabel(UIRes.K.getString("BACKUP_SOURCE"));
	JPanel rightPanel = new JPanel();
	JPanel topPanel = new JPanel();
	JTree folderTree = new JTree();
	JScrollPane treeScroll = new JScrollPane();
	JTable fileTable = new JTable();
	JScrollPane tableScroll = new JScrollPane();
	JSplitPane splitPane = new JSplitPane();
	ThemedComponent3 toolbar = new ThemedComponent3(topPanel);
	JPanel mainPanel = new JPanel();
	BorderLayout mainLayout = new BorderLayout();
	BorderLayout topLayout = new BorderLayout();
	FlowLayout rightLayout = new FlowLayout();
	Component spacer = Box.createHorizontalStrut(1);
	ActionGroup selectGroup = new ActionGroup();
	AbstractAction selectAction = null;
	AbstractAction deselectAction = null;
	ActionGroup selectAllGroup = new ActionGroup();
	AbstractAction selectAllAction = null;
	AbstractAction selectOnlyAction = null;
	AbstractAction deselectAllAction = null;
	static final Icon closedFolderIcon = new ImageIcon(BackupSourceDialog2.class.getResource("/images/fDirClosed.gif"));
	static final Icon rootIcon = new ImageIcon(BackupSourceDialog2.class.getResource("/images/fRoot.gif"));
	ActionGroup treeActionGroup = new ActionGroup();
	AbstractAction treeSelectAllAction = null;
	AbstractAction treeDeselectAllAction = null;
	protected static final Icon expandIcon = new ImageIcon(BackupSourceDialog2.class.getResource("/images/node_ex_ss.gif"));
	/**
	 * File's Class object, used as the parameter type when isTraversable and isFileSystem look up
	 * FileSystemView methods by reflection.
	 */
	static final Class fileClass = (new File("")).getClass();
	static final ImageIcon computerIcon = new ImageIcon(BackupSourceDialog2.class.getResource("/images/MyComputer.gif"));
	static final ImageIcon previousIcon = new ImageIcon(BackupSourceDialog2.class.getResource("/images/cmdPrevious.gif"));
	static final ImageIcon nextIcon = new ImageIcon(BackupSourceDialog2.class.getResource("/images/cmdNext.gif"));

	/**
	 * Create a new backup source dialog.
	 */
	public BackupSourceDialog2(BackupSet backupSet)
	{
		this.backupSet = backupSet;
		// Field initialisers have already run at this point, so every component that initDialog
		// lays out exists.
		initDialog();
	}

	public BackupSourceDialog2(Dialog owner, BackupSet backupSet)
	{
		super(owner);
		this.backupSet = backupSet;
		initDialog();
	}

	/**
	 * Create a new backup source dialog.
	 */
	public BackupSourceDialog2(Frame owner, BackupSet backupSet)
	{
		super(owner);
		this.backupSet = backupSet;
		initDialog();
	}

	/**
	 * Initialize the dialog.
	 */
	private final void initDialog()
	{
		try
		{
			// layoutButtons must come first: bindListeners places mainPanel, which is built here,
			// and sets splitPane as the toolbar's content.
			layoutButtons();
			bindListeners();
		}
		catch (Exception ex)
		{
			// Setup failures are only printed, so the dialog is still returned, possibly only
			// partly built.
			ex.printStackTrace();
		}
	}

	/**
	 * Lay out the dialog components.
	 */
	private final void layoutButtons()
	{
		sourceLabel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		authButton.setOpaque(false);
		authButton.setToolTipText(UIRes.K.getString("WINDOWS_AUTHENTICATION"));
		filterButton.setOpaque(false);
		filterButton.setToolTipText(UIRes.K.getString("BACKUP_FILTER"));
		rightLayout.setAlignment(FlowLayout.RIGHT);
		rightLayout.setHgap(0);
		rightLayout.setVgap(0);
		rightPanel.setLayout(rightLayout);
		rightPanel.setOpaque(false);
		rightPanel.add(authButton);
		// A one-pixel strut separates the two toolbar buttons, since the flow layout has no
		// horizontal gap.
		rightPanel.add(spacer);
		rightPanel.add(filterButton);
		topPanel.setLayout(topLayout);
		topPanel.setOpaque(false);
		topPanel.add(sourceLabel, BorderLayout.WEST);
		topPanel.add(rightPanel, BorderLayout.EAST);
		treeScroll.setBorder(null);
		treeScroll.getViewport().add(folderTree);
		fileTable.setIntercellSpacing(new Dimension(0, 0));
		fileTable.setRowHeight(17);
		fileTable.setRowMargin(1);
		fileTable.setShowHorizontalLines(false);
		fileTable.setShowVerticalLines(false);
		tableScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		tableScroll.getViewport().add(fileTable);
		splitPane.setBorder(null);
		splitPane.setDividerSize(1);
		splitPane.add(treeScroll, JSplitPane.LEFT);
		splitPane.add(tableScroll, JSplitPane.RIGHT);
		mainLayout.setVgap(5);
		mainPanel.setLayout(mainLayout);
		mainPanel.setOpaque(false);
		mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// mainPanel holds only the toolbar; the split pane becomes the toolbar's content in
		// bindListeners.
		mainPanel.add(toolbar, BorderLayout.CENTER);
	}

	/**
		Set up the dialog contents, models and listeners.
	 */
	private final void bindListeners()
	{
		toolbar.setContent(splitPane);
		setTitle(UIRes.K.getString("BACKUP_SOURCE"));
		setCenterComponent(mainPanel);
		setResizable(true);
		// editSet must exist before buildTree, because addRootFiles reads its includes.
		// copyBackupSet returns null when no license info is available.
		editSet = copyBackupSet(backupSet);
		applyTheme();
		authButton.addActionListener(new ShowDialogAction(this));
		filterButton.addActionListener(new OpenDialogAction(this));
		fileTable.setFont(FontManager.getDefaultFont());
		folderTree.setFont(FontManager.getDefaultFont());
		setMinimumPreferredSize(defaultSize);
		// fileSystemView and fileChooser must be set before buildTree, which uses them for roots,
		// names and icons.
		fileSystemView = FileSystemView.getFileSystemView();
		fileChooser = new JFileChooser();
		FileTreeNode root = buildTree();
		folderTree.setModel(new DefaultTreeModel(root));
		folderTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		folderTree.setCellRenderer(new um());
		folderTree.putClientProperty("JTree.lineStyle", "Angled");
		folderTree.setRowHeight(17);
		// The root is hidden, so its children form the top visible rows, and the handles let them
		// expand.
		folderTree.setRootVisible(false);
		folderTree.setShowsRootHandles(true);
		createSelectActions();
		createTreeActions();
		// The same model instance goes to the tree mouse, tree expansion and table mouse handlers,
		// so all of them drive one table.
		FileTableModel tableModel = new FileTableModel();
		fileTable.setModel(tableModel);
		addTreeMouseListener(tableModel);
		addTreeExpansionHandler(tableModel);
		// These widths assume the model has at least three columns.
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(275);
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(50);
		fileTable.getColumnModel().getColumn(2).setPreferredWidth(125);
		int numColumns = fileTable.getColumnCount();
		for (int i = 0; i < numColumns; i++)
		{
			fileTable.getColumnModel().getColumn(i).setCellRenderer(new um());
		}
		// Runs after the model is set, because refreshHeaders loops over the table's current
		// columns.
		refreshHeaders();
		fileTable.getTableHeader().setReorderingAllowed(false);
		// Row 0 is the first child of the hidden root. It is expanded, selected and loaded into
		// the table, so the dialog opens with content shown.
		if (folderTree.getRowCount() > 0)
		{
			folderTree.expandRow(0);
			folderTree.setSelectionRow(0);
			TreePath path = folderTree.getPathForRow(0);
			Object node = path.getLastPathComponent();
			if (node instanceof FileTreeNode)
			{
				tableModel.setNode((FileTreeNode)node, path);
			}
		}
		addTableMouseListener(tableModel);
	}

	/**
	 * Create an editable snapshot from the source backup set.
	 */
	protected final BackupSet copyBackupSet(BackupSet backupSet)
	{
		// Returns null when IconImages.getLicenseInfo gives null; otherwise a fresh BackupSet
		// built from that config and filled by copySet.
		AppConfig appConfig = IconImages.getLicenseInfo();
		if (appConfig == null)
		{
			return null;
		}
		BackupSet result = new BackupSet(appConfig);
		copySet(backupSet, result);
		return result;
	}

	/**
	 * Copy settings from one set to another.
	 */
	protected final void copySet(BackupSet fromSet, BackupSet toSet)
	{
		ArrayList includes = fromSet.getIncludes();
		ArrayList excludes = fromSet.getExcludes();
		ArrayList rules = fromSet.getRules();
		String mailFrom = fromSet.getMailFrom();
		String mailTo = fromSet.getMailTo();
		String subject = fromSet.getMailSubject();
		// Each list is wrapped in a new ArrayList, so adding to or removing from one set's list
		// does not change the other's. The elements themselves stay shared.
		toSet.setIncludes(new ArrayList(includes));
		toSet.setExcludes(new ArrayList(excludes));
		toSet.setRules(new ArrayList(rules));
		toSet.setMailFrom(mailFrom);
		toSet.setMailTo(mailTo);
		toSet.setMailSubject(subject);
	}

	/**
	 * Nothing to undo, because all edits were made on editSet, not on backupSet.
	 */
	protected final void onCancel()
	{
	}

	protected final void performOk()
	{
		// With neither includes nor rules, a message (type 2) is shown and the dialog stays open;
		// otherwise the edits are written back and the dialog closes.
		if ((editSet.getIncludes().size() <= 0) && (editSet.getRules().size() <= 0))
		{
			new MessageDialog(this, UIRes.K.getString("PLEASE_SELECT_FILES_DIRS_TO_BACKUP"), 2).setVisible(true);
			return;
		}
		copySet(editSet, backupSet);
		super.closeDialog();
	}

	/**
	 * Apply the application theme colours.
	 */
	private final void applyTheme()
	{
		// A null brand config leaves the colour fields null, and refreshHeaders then calls this
		// method again.
		ThemeParser brand = IconImages.getBrandConfig();
		if (brand == null)
		{
			return;
		}
		fileTable.setGridColor(Color.lightGray);
		normalColor = brand.getTableHeaderBackground();
		selectedColor = brand.getTableHeaderText();
		dividerColor = brand.getTitledGroupBorder();
		sourceLabel.setForeground(brand.getTitledGroupTitle());
		setDividerColor(brand.getTitledGroupBorder());
		folderTree.setBackground(brand.getTableBackground());
		treeScroll.getViewport().setBackground(brand.getTableBackground());
		fileTable.setBackground(brand.getTableBackground());
		tableScroll.getViewport().setBackground(brand.getTableBackground());
	}

	/**
	 * Sets the divider colour.
	 */
	private final void setDividerColor(Color color)
	{
		// Only BasicSplitPaneUI exposes the divider component; under other UI delegates the
		// divider keeps its default look.
		SplitPaneUI ui = splitPane.getUI();
		if (ui instanceof BasicSplitPaneUI)
		{
			((BasicSplitPaneUI)ui).getDivider().setBorder(new LineBorder(color));
		}
	}

	/**
	 * Refresh headers for highlighting.
	 */
	protected final void refreshHeaders()
	{
		// Retries the theme when any of the three colours is still missing.
		if ((normalColor == null) || (selectedColor == null) || (dividerColor == null))
		{
			applyTheme();
		}
		int numColumns = fileTable.getColumnCount();
		for (int i = 0; i < numColumns; i++)
		{
			int columnIndex = i;
			// Each column gets its own StyledCellRenderer, told its index and the total column
			// count.
			fileTable.getColumnModel().getColumn(columnIndex).setHeaderRenderer(new StyledCellRenderer(this,
			columnIndex, numColumns));
		}
	}

	/**
	 * Create the select actions for the file table.
	 */
	protected final void createSelectActions()
	{
		// Builds two groups: selectGroup holds select and deselect, and selectAllGroup holds
		// select all, select only and deselect all.
		selectAction = new ExecuteAction(this, UIRes.K.getString("SELECT"));
		selectGroup.add(selectAction);
		deselectAction = new ApplyAction(this, UIRes.K.getString("DESELECT"));
		selectGroup.add(deselectAction);
		selectAllAction = new SelectAction(this, UIRes.K.getString("SELECT_ALL"));
		selectAllGroup.add(selectAllAction);
		selectOnlyAction = new SelectOnlyAction2(this, UIRes.K.getString("SELECT_ONLY"));
		selectAllGroup.add(selectOnlyAction);
		deselectAllAction = new ForwardAction(this, UIRes.K.getString("DESELECT_ALL"));
		selectAllGroup.add(deselectAllAction);
	}

	/**
	 * Select the content of a node.
	 */
	protected final void selectNode(TreeNode selectedNode)
	{
		// Input that is null or not a FileTreeNode is ignored. Otherwise the node's path text is
		// added to editSet's includes, then the node and the table are refreshed.
		if (selectedNode == null)
		{
			return;
		}
		if (!(selectedNode instanceof FileTreeNode))
		{
			return;
		}
		editSet.includePath(((FileTreeNode)selectedNode).getPathText());
		refreshNodes(selectedNode);
	}

	/**
	 * Deselect the content of a node.
	 */
	protected final void deselectNode(TreeNode selectedNode)
	{
		// Same guards as selectNode, but the node's path goes through excludePath instead.
		if (selectedNode == null)
		{
			return;
		}
		if (!(selectedNode instanceof FileTreeNode))
		{
			return;
		}
		editSet.excludePath(((FileTreeNode)selectedNode).getPathText());
		refreshNodes(selectedNode);
	}

	/**
	 * Gets the dialog message for not being able to change a selection.
	 */
	protected final String getCannotChangeMessage()
	{
		return UIRes.K.getString("CANNOT_CHANGE_SELECTION");
	}

	/**
	 * Issue updates for a tree node and the file table.
	 */
	protected final void refreshNodes(TreeNode selectedNode)
	{
		if (selectedNode == null)
		{
			return;
		}
		((DefaultTreeModel)folderTree.getModel()).nodeChanged(selectedNode);
		folderTree.repaint();
		((FileTableModel)fileTable.getModel()).fireTableDataChanged();
	}

	protected final void disableViews()
	{
		if (folderTree == null)
		{
			return;
		}
		folderTree.setEnabled(false);
		fileTable.setEnabled(false);
		// The wait cursor shows while both views are disabled; enableViews restores the default
		// cursor before re-enabling them.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected final void enableViews()
	{
		if (folderTree == null)
		{
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		folderTree.setEnabled(true);
		fileTable.setEnabled(true);
	}

	protected final FileTreeNode buildTree()
	{
		if (useComputerView)
		{
			return buildComputerTree();
		}
		// Each FileSystemView root becomes a child with rootIcon and its path as the label, in the
		// order SortUtil.sortAlternate gives. addLoadingChild is called on each before it is
		// added.
		FileTreeNode root = new FileTreeNode(this);
		File[] roots = fileSystemView.getRoots();
		SortUtil.sortAlternate(roots);
		for (int i = 0; i < roots.length; i++)
		{
			FileTreeNode child = new FileTreeNode(this, roots[i], rootIcon, roots[i].getPath(), true);
			child.addLoadingChild();
			root.add(child);
		}
		return root;
	}

	protected final FileTreeNode buildComputerTree()
	{
		FileTreeNode root = new FileTreeNode(this);
		File[] roots = fileSystemView.getRoots();
		File container = null;
		File current = null;
		String driveLabel = "";
		File[] rootFiles = null;
		ArrayList childNodes = new ArrayList();
		// This is a string comparison on java.version. When the version compares below "1.4", a
		// fixed node labelled with the localised "MY_COMPUTER" text is used and the shell walk is
		// skipped.
		if (System.getProperty("java.version").compareToIgnoreCase("1.4") < 0)
		{
			fileSystemViewAvailable = false;
			Icon icon = computerIcon;
			File file = new File(UIRes.K.getString("MY_COMPUTER"));
			String path = UIRes.K.getString("MY_COMPUTER");
			myComputerNode = new FileTreeNode(this, file, icon, path, true, false, false, false);
			root.add(myComputerNode);
		}
		else if ((roots != null) && (roots.length > 0))
		{
			// Only the first FileSystemView root is treated as the container whose children are
			// examined.
			container = roots[0];
			File[] folders = container.listFiles();
			if (folders != null)
			{
				SortUtil.sortAlternate(folders);
				for (int i = 0; i < folders.length; i++)
				{
					// Only children that FileSystemView does not report as file-system folders are
					// considered. One that lists a drive root such as "C:\" becomes
					// myComputerNode, and its listing becomes rootFiles. Any other such child gets
					// a loading child and waits in childNodes.
					if (!isFileSystem(folders[i]))
					{
						File[] drives = folders[i].listFiles();
						if (hasFileSystemRoot(drives))
						{
							rootFiles = drives;
							myComputerNode = new FileTreeNode(this, folders[i], fileChooser.getIcon(folders[i]), fileChooser.getName(folders[i]), true, false, false, false);
							root.add(myComputerNode);
						}
						else
						{
							FileTreeNode node = new FileTreeNode(this, folders[i], fileChooser.getIcon(folders[i]), fileChooser.getName(folders[i]), true, false, true, false);
							node.addLoadingChild();
							childNodes.add(node);
						}
					}
				}
			}
		}
		// When no folder yielded drive roots, the plain File.listRoots result is used instead.
		if (rootFiles == null)
		{
			rootFiles = File.listRoots();
		}
		// addRootFiles returns at once when myComputerNode is null.
		addRootFiles(myComputerNode, rootFiles);
		for (int i = 0; i < extraNodes.size(); i++)
		{
			myComputerNode.add((FileTreeNode)extraNodes.get(i));
		}
		root.add(myComputerNode);
		// myComputerNode is added first, then the other folders in their sorted order.
		for (int i = 0; i < childNodes.size(); i++)
		{
			root.add((FileTreeNode)childNodes.get(i));
		}
		return root;
	}

	protected final void addRootFiles(FileTreeNode computerNode, File[] roots)
	{
		if (computerNode == null)
		{
			return;
		}
		ArrayList actualDrives = new ArrayList();
		ArrayList folders = new ArrayList();
		// Splits roots into drive roots and other directories that exist and are traversable;
		// anything else is dropped.
		for (int i = 0; i < roots.length; i++)
		{
			File root = roots[i];
			if (isDriveRoot(root))
			{
				actualDrives.add(root);
			}
			else if (root.exists() && root.isDirectory() && isTraversable(root))
			{
				folders.add(root);
			}
		}
		Object[] drives = null;
		int numDrives = 0;
		if (actualDrives.size() > 0)
		{
			drives = actualDrives.toArray();
		}
		else
		{
			// When no drive root was given, File.listRoots supplies the drives.
			drives = File.listRoots();
		}
		if (drives != null)
		{
			SortUtil.sortAlternate(drives);
			numDrives = drives.length;
		}
		Object[] directories = null;
		int numDirectories = 0;
		if (folders.size() > 0)
		{
			directories = folders.toArray();
			SortUtil.sortAlternate(directories);
			numDirectories = directories.length;
		}
		// Sorted drives come first, then sorted directories; numRoots marks where these real roots
		// end.
		File[] files = new File[numDrives+numDirectories];
		for (int i = 0; i < numDrives; i++)
		{
			files[i] = (File)drives[i];
		}
		for (int i = 0; i < numDirectories; i++)
		{
			files[numDrives+i] = (File)directories[i];
		}
		int numRoots = files.length;
		selectedPaths = new ArrayList();
		if (editSet != null)
		{
			selectedPaths = new ArrayList(editSet.getIncludes());
		}
		ArrayList selectedRoots = null;
		if (selectedPaths != null)
		{
			selectedRoots = new ArrayList();
			for (int i = 0; i < selectedPaths.size(); i++)
			{
				Object eachPath = selectedPaths.get(i);
				if (!(eachPath instanceof String))
				{
					continue;
				}
				String path = (String)eachPath;
				boolean wasFound = false;
				// An include counts as covered when it starts with a root's absolute path. For a
				// root of drive type 4 it also counts when it starts with that root's UNC path
				// minus a trailing separator: a UNC path "\\nas\share\" becomes "\\nas\share", so
				// "\\nas\share\docs" matches.
				for (int r = 0; r < files.length; r++)
				{
					String rootPath = files[r].getAbsolutePath();
					if (path.startsWith(rootPath))
					{
						wasFound = true;
						break;
					}
					if (WindowsDrives.getDriveType(rootPath) == 4)
					{
						String uncPath = WindowsDrives.getUncPath(rootPath);
						if (uncPath.endsWith(File.separator))
						{
							uncPath = uncPath.substring(0, uncPath.length()-1);
						}
						if (path.startsWith(uncPath))
						{
							wasFound = true;
							break;
						}
					}
				}
				if (!wasFound)
				{
					// An uncovered include contributes its root prefix, compared
					// case-insensitively against those already collected, so "\\nas\a\x" and
					// "\\NAS\b" give one entry, "\\nas".
					String uncPrefix = getRootPrefix(path);
					if (!"".equals(uncPrefix))
					{
						boolean isDuplicate = false;
						for (int u = 0; u < selectedRoots.size(); u++)
						{
							if (uncPrefix.equalsIgnoreCase((String)selectedRoots.get(u)))
							{
								isDuplicate = true;
								break;
							}
						}
						if (!isDuplicate)
						{
							selectedRoots.add(uncPrefix);
						}
					}
				}
			}
		}
		int numSelected = selectedRoots.size();
		if (numSelected > 0)
		{
			// Prefixes of uncovered includes are appended after the real roots.
			File[] newRoots = new File[numRoots+numSelected];
			for (int i = 0; i < numRoots; i++)
			{
				newRoots[i] = files[i];
			}
			for (int i = 0; i < numSelected; i++)
			{
				newRoots[numRoots+i] = new File((String)selectedRoots.get(i));
			}
			files = newRoots;
		}
		for (int i = 0; i < files.length; i++)
		{
			boolean enabled = true;
			// Entries past numRoots exist only because of included paths, so their nodes are
			// disabled and skip the chooser icon lookup.
			if (i >= numRoots)
			{
				enabled = false;
			}
			File root = files[i];
			String pathText = root.getPath();
			String driveLabel = "";
			Icon driveIcon = null;
			// For a type-4 drive with a chooser name, the chooser icon is kept and the node's file
			// becomes the UNC path. Includes are then matched against the UNC form, not the drive
			// letter.
			if (WindowsDrives.getDriveType(pathText) == 4)
			{
				String uncPath = WindowsDrives.getUncPath(pathText);
				driveLabel = fileChooser.getName(root);
				if (driveLabel == null)
				{
					driveIcon = null;
				}
				else
				{
					driveIcon = fileChooser.getIcon(root);
					root = new File(uncPath);
				}
			}
			// Label fallbacks: the chooser name, then getDriveLabel (for example "C:\" gives
			// "C:"), which can still leave the label empty.
			if ((driveLabel == null) || ("".equals(driveLabel)))
			{
				driveLabel = fileChooser.getName(root);
			}
			if ((driveLabel == null) || ("".equals(driveLabel)))
			{
				driveLabel = getDriveLabel(root);
			}
			if ((driveIcon == null) && enabled)
			{
				driveIcon = fileChooser.getIcon(root);
			}
			if (driveIcon == null)
			{
				driveIcon = rootIcon;
			}
			FileTreeNode child = new FileTreeNode(this, root, driveIcon, driveLabel, true);
			child.setEnabled(enabled);
			ArrayList indexList = new ArrayList();
			// Collects the positions in selectedPaths of includes that start with this root's
			// absolute path and hands them to the node.
			if (selectedPaths != null)
			{
				for (int p = 0; p < selectedPaths.size(); p++)
				{
					Object eachPath = selectedPaths.get(p);
					if (!(eachPath instanceof String))
					{
						continue;
					}
					if (((String)eachPath).startsWith(root.getAbsolutePath()))
					{
						indexList.add(new Integer(p));
					}
				}
			}
			int size = indexList.size();
			if (size > 0)
			{
				int[] indexes = new int[size];
				for (int ii = 0; ii < size; ii++)
				{
					indexes[ii] = ((Integer)indexList.get(ii)).intValue();
				}
				child.setChildIndexes(indexes);
			}
			// Every root node gets a loading child and is marked expanded before it is added under
			// computerNode.
			child.addLoadingChild();
			child.setExpanded(true);
			computerNode.add(child);
		}
	}

	/**
	 * With a backslash separator: "C:\data" and "C:" give "C:\", "C:data" gives "",
	 * "\\srv\share\x" gives "\\srv", "\\srv" is returned whole, and "\\" or "/home" give "".
	 */
	protected final String getRootPrefix(String text)
	{
		if (text.length() < 2)
		{
			return "";
		}
		String result = "";
		if (text.charAt(1) == ':')
		{
			String firstTwo = text.substring(0, 2);
			if ((text.length() > 2) && (text.charAt(2) != File.separatorChar))
			{
				return "";
			}
			result = firstTwo+File.separator;
		}
		else if (text.startsWith(File.separator+File.separator))
		{
			if (text.length() < 3)
			{
				return "";
			}
			int pos = text.indexOf(File.separatorChar, 2);
			if (pos == -1)
			{
				result = text;
			}
			else
			{
				result = text.substring(0, pos);
			}
		}
		return result;
	}

	/**
	 * Create the folders tree context menu action.
	 */
	protected final void createTreeActions()
	{
		// The tree context group holds select all and deselect all, shown in the default font.
		treeSelectAllAction = new InvokeAction(this, UIRes.K.getString("SELECT_ALL"));
		treeActionGroup.add(treeSelectAllAction);
		treeDeselectAllAction = new TreeDeselectAllAction(this, UIRes.K.getString("DESELECT_ALL"));
		treeActionGroup.add(treeDeselectAllAction);
		treeActionGroup.setFont(FontManager.getDefaultFont());
	}

	/**
	 * Add a mouse listener to the folders tree.
	 */
	protected final void addTreeMouseListener(FileTableModel tableModel)
	{
		folderTree.addMouseListener(new TreeMouseHandler2(this, tableModel));
	}

	/**
	 * Add expansion listener for nodes.
	 */
	protected final void addTreeExpansionHandler(FileTableModel tableModel)
	{
		folderTree.addTreeExpansionListener(new TreeExpansionHandler(this, tableModel));
	}

	/**
	 * Add a mouse listener to the files table.
	 */
	protected final void addTableMouseListener(FileTableModel tableModel)
	{
		fileTable.addMouseListener(new TreeRowClickHandler(this, tableModel));
	}

	/**
	 * Reset a node.
	 */
	protected final void resetNode(TreeNode selectedNode)
	{
		if (selectedNode == null)
		{
			return;
		}
		if (!(selectedNode instanceof FileTreeNode))
		{
			return;
		}
		editSet.toggleSelection(((FileTreeNode)selectedNode).getPathText());
		refreshNodes(selectedNode);
	}

	/**
	 * Select the subtree under a node.
	 */
	protected final void selectSubtree(TreeNode selectedNode)
	{
		if (selectedNode == null)
		{
			return;
		}
		if (!(selectedNode instanceof FileTreeNode))
		{
			return;
		}
		// When the node reports isRoot, its direct children are visited: those that are also roots
		// recurse, and the others are selected and checked for network access. Any other node is
		// selected on its own, without visiting its children.
		if (((FileTreeNode)selectedNode).isRoot())
		{
			Enumeration childNodes = selectedNode.children();
			while (childNodes.hasMoreElements())
			{
				Object child = childNodes.nextElement();
				if (!(child instanceof FileTreeNode))
				{
					continue;
				}
				if (((FileTreeNode)child).isRoot())
				{
					selectSubtree((TreeNode)child);
				}
				else
				{
					selectNode((TreeNode)child);
					checkNetworkPath((TreeNode)child);
				}
			}
		}
		else
		{
			selectNode(selectedNode);
			checkNetworkPath(selectedNode);
		}
	}

	/**
	 * Deselect the subtree under a node.
	 */
	protected final void deselectSubtree(TreeNode selectedNode)
	{
		if (selectedNode == null)
		{
			return;
		}
		if (!(selectedNode instanceof FileTreeNode))
		{
			return;
		}
		// Mirrors selectSubtree, but no network check follows a deselect.
		if (((FileTreeNode)selectedNode).isRoot())
		{
			Enumeration childNodes = selectedNode.children();
			while (childNodes.hasMoreElements())
			{
				Object child = childNodes.nextElement();
				if (!(child instanceof FileTreeNode))
				{
					continue;
				}
				if (((FileTreeNode)child).isRoot())
				{
					deselectSubtree((TreeNode)child);
				}
				else
				{
					deselectNode((TreeNode)child);
				}
			}
		}
		else
		{
			deselectNode(selectedNode);
		}
	}

	/**
	 * Check if the path is a network path and if the user should be asked for authentication details.
	 */
	protected final void checkNetworkPath(TreeNode selectedNode)
	{
		if (selectedNode == null)
		{
			return;
		}
		if (!(selectedNode instanceof FileTreeNode))
		{
			return;
		}
		// The prompt applies only in the computer view, only to paths beginning with two
		// backslashes, and only while editSet reports the path as included.
		if (!useComputerView)
		{
			return;
		}
		String path = ((FileTreeNode)selectedNode).getPathText();
		if (!(path.startsWith("\\\\")))
		{
			return;
		}
		if (!(editSet.isIncludedPath(path)))
		{
			return;
		}
		// The dialog opens when editSet's mail-from or mail-to value equals the empty string; a
		// null value does not trigger it.
		if (("".equals(editSet.getMailFrom())) || ("".equals(editSet.getMailTo())))
		{
			new WindowsAuthDialog(this, editSet).setVisible(true);
		}
	}

	/**
	 * Check if an array of root file objects has at least one drive root file.
	 */
	public static final boolean hasFileSystemRoot(File[] files)
	{
		// A null or empty array gives false; otherwise true as soon as any entry passes
		// isDriveRoot.
		if ((files == null) || (files.length < 1))
		{
			return false;
		}
		for (int i = 0; i < files.length; i++)
		{
			if (isDriveRoot(files[i]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Gets a normalized root name for display purposes.
	 */
	protected final String getDriveLabel(File file)
	{
		if (file == null)
		{
			return "";
		}
		String pathText = file.getPath();
		// "C:" and "C:\" give "C:", while "C:\dir" and "\\srv" give "". Only the second and third
		// characters are checked, so the first may be any character.
		if (pathText.length() == 2)
		{
			if (":".equals(pathText.substring(1)))
			{
				return pathText;
			}
		}
		if (pathText.length() == 3)
		{
			if (":\\".equals(pathText.substring(1)))
			{
				return pathText.substring(0, 2);
			}
		}
		return "";
	}

	/**
	 * Check if a file is a drive root.
	 */
	public static final boolean isDriveRoot(File file)
	{
		if (file == null)
		{
			return false;
		}
		String pathText = file.getPath();
		// Accepts exactly the two shapes getDriveLabel labels: two characters ending in ':', or
		// three ending in ":\", with a literal backslash rather than File.separator.
		if (pathText.length() == 2)
		{
			if (":".equals(pathText.substring(1)))
			{
				return true;
			}
		}
		if (pathText.length() == 3)
		{
			if (":\\".equals(pathText.substring(1)))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Check if folder is viewable.
	 */
	protected final boolean isTraversable(File file)
	{
		// Looks the method up by reflection. Any failure clears fileSystemViewAvailable and
		// returns false, and later calls return false without trying again.
		if (!fileSystemViewAvailable)
		{
			return false;
		}
		boolean result = false;
		try
		{
			Method isTraversable = Class.forName("javax.swing.filechooser.FileSystemView").getMethod("isTraversable", new Class[]{fileClass});
			Object[] args = {file};
			result = ((Boolean)isTraversable.invoke(fileSystemView, args)).booleanValue();
		}
		catch (Exception ex)
		{
			fileSystemViewAvailable = false;
		}
		return result;
	}

	/**
	 * Check if a file belongs to the file system.
	 */
	protected final boolean isFileSystem(File file)
	{
		// When the lookup is unavailable or fails, this returns true, so buildComputerTree treats
		// every child of the container as a plain folder and skips it.
		if (!fileSystemViewAvailable)
		{
			return true;
		}
		boolean result = true;
		try
		{
			Method isFileSystem = Class.forName("javax.swing.filechooser.FileSystemView").getMethod("isFileSystem", new Class[]{fileClass});
			Object[] args = {file};
			result = ((Boolean)isFileSystem.invoke(fileSystemView, args)).booleanValue();
		}
		catch (Exception ex)
		{
			fileSystemViewAvailable = false;
		}
		return result;
	}
}
