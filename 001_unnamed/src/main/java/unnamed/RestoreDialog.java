/*
 * Builds a restore dialog where the user browses the backup jobs for a location as a tree beside a
 * file table, marks paths to restore, picks the original location or another directory, and starts
 * the restore. The constructors lay out the components, then bind models and listeners. Binding
 * ends by loading the job list: loadJobs builds a BackupSelection and BackupFileListing pair from
 * the connection, fills the job combo and repopulates the tree root. Selection changes go to
 * restoreJob by node key and redraw both panes. performOk checks the destination and hands
 * restoreJob to the progress dialog.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ToolTipManager;
import javax.swing.border.LineBorder;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class RestoreDialog extends OkCancelDialog {

	/**
	 * Both constructors run the same layout and binding; the Frame variant first passes the owner
	 * to the superclass.
	 */
	public RestoreDialog() {
		initDialog();
	}

	public RestoreDialog(Frame f) {
		super(f);
		initDialog();
	}

	private final void initDialog() {
		// Layout must run before binding, because binding hands the laid-out panels to their
		// containers and sets the center component; any exception is printed and leaves the dialog
		// partly built.
		try {
			layoutButtons();
			bindListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the tree and table in scroll panes inside a split pane, the job radios and combo in a
	 * left-aligned row, and the destination choice in a grid, then stacks these in contentPanel.
	 */
	private final void layoutButtons() {
		treeScroll.setBorder(null);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		treeScroll.getViewport().add(backupTree);

		fileTable.setIntercellSpacing(new Dimension(0, 0));
		fileTable.setRowHeight(17);
		fileTable.setRowMargin(1);
		fileTable.setShowHorizontalLines(false);
		fileTable.setShowVerticalLines(false);
		tableScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		tableScroll.getViewport().add(fileTable);

		splitPane.setBorder(null);
		splitPane.setDividerSize(1);
		splitPane.setDividerLocation(230);
		splitPane.add(treeScroll, JSplitPane.LEFT);
		splitPane.add(tableScroll, JSplitPane.RIGHT);

		showAllButton.setActionCommand("showAll"); //$NON-NLS-1$
		showAllButton.setBorder(null);
		showAllButton.setOpaque(false);
		showJobButton.setActionCommand("showJob"); //$NON-NLS-1$
		showJobButton.setBorder(null);
		showJobButton.setOpaque(false);
		radioLayout.setAlignment(FlowLayout.LEFT);
		radioLayout.setVgap(0);
		radioPanel.setLayout(radioLayout);
		radioPanel.setOpaque(false);
		radioPanel.add(showJobButton);
		radioPanel.add(jobCombo);
		radioPanel.add(showAllButton);

		restoreToOriginalRadio.setBorder(null);
		restoreToOriginalRadio.setOpaque(false);
		restoreToOtherRadio.setBorder(null);
		restoreToOtherRadio.setOpaque(false);
		restoreToOtherRadio.setText(""); //$NON-NLS-1$
		pathField.setText(""); //$NON-NLS-1$
		locationPanel.setLayout(locationLayout);
		locationPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		locationPanel.setOpaque(false);
		// Row 0 holds the original-location radio and label; row 1 holds the other-location radio,
		// the path field and the browse button. Only the path field has weightx 1, so it takes all
		// extra width.
		locationPanel.add(restoreToOriginalRadio, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		locationPanel.add(originalLocationButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		locationPanel.add(restoreToOtherRadio, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		locationPanel.add(pathField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 2), 0, 0));
		locationPanel.add(browseButton, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		contentPanel.setLayout(contentLayout2);
		contentPanel.setOpaque(false);
		// Rows follow gridy, not add order. restoreButton is row 0 and alone has weights 1,1 with
		// BOTH fill, so it absorbs any resizing; the destination block is row 1 and the
		// permissions box sits at the right of row 2.
		contentPanel.add(restoreFilesToButton, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 0), 0, 0));
		contentPanel.add(restoreButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER,
				GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
		contentPanel.add(permissionsBox, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D, GridBagConstraints.EAST,
				GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
	}

	/**
	 * Wires the laid-out parts into the dialog, sets models, renderers and listeners, then loads
	 * data. Item listeners are attached before the default radio selections, so those selections
	 * already notify them.
	 */
	private final void bindListeners() {
		restoreButton.setContentComponent(splitPane);
		restoreButton.setTitleComponent(radioPanel);

		restoreFilesToButton.setContentComponent(locationPanel);

		setTitle(UIRes.INSTANCE.getMessage("RESTORE")); // $NON-NLS-1$
		setCenterComponent(contentPanel);
		setResizable(true);
		okButton.setText(UIRes.INSTANCE.getMessage("START_RESTORE")); // $NON-NLS-1$
		applyTheme();
		addRadioListeners();
		addPrimaryListeners();
		// Grouping makes the show-job/show-all pair and the two destination radios mutually
		// exclusive; the defaults are one job shown and restore to the original location.
		showGroup.add(showJobButton);
		showGroup.add(showAllButton);
		showJobButton.setSelected(true);
		locationGroup.add(restoreToOriginalRadio);
		locationGroup.add(restoreToOtherRadio);
		restoreToOriginalRadio.setSelected(true);
		showAllButton.setFont(FontManager.getDefaultFont());
		showJobButton.setFont(FontManager.getDefaultFont());
		restoreToOriginalRadio.setFont(FontManager.getDefaultFont());
		restoreToOtherRadio.setFont(FontManager.getDefaultFont());
		backupTree.setFont(FontManager.getDefaultFont());
		fileTable.setFont(FontManager.getDefaultFont());
		setMinimumPreferredSize(preferredSize);
		// The root starts in the loading state with no children; loadJobs at the end repopulates
		// it through refreshTree.
		PagedTreeNode root = new PagedTreeNode(this, null, serverIcon, UIRes.INSTANCE.getMessage("BACKUP_SERVER"), true, false);
		root.setLoading(true);
		backupTree.setModel(new DefaultTreeModel(root));
		backupTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		backupTree.setCellRenderer(new FileTreeCellRenderer());
		// JTree.lineStyle is a client property that the Metal look and feel reads to draw angled
		// connector lines.
		backupTree.putClientProperty("JTree.lineStyle", "Angled"); //$NON-NLS-1$ //$NON-NLS-2$
		backupTree.setRowHeight(17);
		backupTree.setShowsRootHandles(true);
		ToolTipManager.sharedInstance().registerComponent(backupTree);
		createSelectionActions();
		// One table model is shared by the tree mouse handler, the tree expansion handler and the
		// table mouse handler, so all three act on the data shown in the right pane.
		FileTreeTableModel fileTreeTableModel = new FileTreeTableModel();
		fileTable.setModel(fileTreeTableModel);
		addTreeMouseListener(fileTreeTableModel);
		addTreeExpansionListener(fileTreeTableModel);
		// These preferred widths need at least three columns, since getColumn throws for an index
		// the column model lacks.
		fileTable.getColumnModel().getColumn(0).setPreferredWidth(273);
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(50);
		fileTable.getColumnModel().getColumn(2).setPreferredWidth(127);
		int cols = fileTable.getColumnCount();
		for (int i = 0; i < cols; i++) {
			fileTable.getColumnModel().getColumn(i).setCellRenderer(new FileTreeCellRenderer());
		}

		addHeaderRenderers();
		fileTable.getTableHeader().setReorderingAllowed(false);
		// Expands and selects the root and points the table at it, so the right pane shows root
		// data from the start.
		if (backupTree.getRowCount() > 0) {
			backupTree.expandRow(0);
			backupTree.setSelectionRow(0);
			TreePath treepath = backupTree.getPathForRow(0);
			Object obj = treepath.getLastPathComponent();
			if (obj instanceof PagedTreeNode) {
				fileTreeTableModel.setTreeData((PagedTreeNode) obj, treepath);
			}
		}

		addTableMouseListener(fileTreeTableModel);
		// connection must be set before loadJobs, because loadJobs and switchJob build their
		// BackupSelection and BackupFileListing from it. With no first backup set in the current
		// profile, jobName stays empty and loadJobs gets an empty location.
		connection = IconImages.getLicenseInfo();
		BackupSet firstSet = UserProfileUtil.getFirstEntry(UserProfileUtil.currentProfile());
		if (firstSet != null)
			jobName = firstSet.getFolderName();
		loadJobs(jobName);
		// reloadJobs calls loadJobs again with the location that loadJobs has just stored in
		// restoreJob.
		reloadJobs();
		// The home directory is the default for the other-location path; getPreferredSize leaves
		// this text out when sizing.
		pathField.setText(System.getProperty("user.home"));

	}

	/**
	 * Blanks the path field while the superclass computes the size, then puts the text back, so a
	 * long path never widens the preferred size. Example: with a 200-character path the result
	 * equals the size computed for an empty field.
	 */
	public final Dimension getPreferredSize() {
		String cachedText = pathField.getText();
		pathField.setText(""); //$NON-NLS-1$
		Dimension size = super.getPreferredSize();
		pathField.setText(cachedText);
		return size;
	}

	protected final void onCancel() {
	}

	protected final void performOk() {
		if (hasNoSelection()) {
			return;
		}
		// Restoring to the original location sends an empty restorePath. Otherwise the typed path
		// must be non-empty and must either exist or be created once the user agrees.
		String restorePath = ""; //$NON-NLS-1$
		if (!restoreToOriginalRadio.isSelected()) {
			restorePath = pathField.getText();
			File f = new File(restorePath);
			if ("".equals(restorePath)) { //$NON-NLS-1$
				(new MessageDialog(this, UIRes.INSTANCE.getMessage("DESTINATION_DIRECTORY_CANNOT_BE_EMPTY"), 0)).setVisible(true); //$NON-NLS-1$
				return;
			}
			if (!f.exists()) {
				// Any ChoiceDialog answer other than 0 aborts. mkdirs also creates missing
				// parents; if it fails, an error is shown and the restore aborts.
				if (ChoiceDialog.showDialog(this, UIRes.INSTANCE.getMessage("DIRECTORY_DOES_NOT_EXIST"), //$NON-NLS-1$
						UIRes.INSTANCE.getMessage("DESTINATION_DIR_DOES_NOT_EXIST_CREATE_IT")) != 0) { //$NON-NLS-1$
					return;
				}
				if (!f.mkdirs()) {
					(new MessageDialog(this, UIRes.INSTANCE.getMessage("DESTINATION_DIR_CANNOT_BE_CREATED"), 0)).setVisible(true); //$NON-NLS-1$
					return;
				}
			}
		}
		if (restoreJob == null) {
			return;
		}
		// The permissions checkbox state goes to restoreJob through setEnabled just before the job
		// and destination go to the progress dialog.
		boolean restorePermissions = false;
		if (permissionsBox.isSelected()) {
			restorePermissions = true;
		}
		restoreJob.setEnabled(restorePermissions);
		RestoreProgressDialog.showRestoreProgress(this, restoreJob, restorePath);
	}

	protected final boolean hasNoSelection() {
		// Returns true, after showing a message, when restoreJob has no included paths; this stops
		// performOk before any destination checks.
		if (restoreJob.getIncludedPaths().isEmpty()) {
			(new MessageDialog(this, UIRes.INSTANCE.getMessage("NO_FILES_SELECTED_RESTORE"), 2)).setVisible(true);
			return true;
		} else {
			return false;
		}
	}

	private final void applyTheme() {
		// With no brand configuration the look-and-feel defaults stay and the three color fields
		// stay null. Otherwise the parser's table, header, border and text colors are copied onto
		// the tree, table, viewports, divider and radios.
		ThemeParser parser = IconImages.getBrandConfig();
		if (parser == null) {
			return;
		}
		fileTable.setGridColor(Color.lightGray);
		textColor = parser.getTableHeaderBackground();
		selectionColor = parser.getTableHeaderText();
		borderColor = parser.getTitledGroupBorder();
		setDividerColor(parser.getTitledGroupBorder());
		backupTree.setBackground(parser.getTableBackground());
		treeScroll.getViewport().setBackground(parser.getTableBackground());
		fileTable.setBackground(parser.getTableBackground());
		tableScroll.getViewport().setBackground(parser.getTableBackground());
		showAllButton.setForeground(parser.getTitledComponentText());
		showJobButton.setForeground(parser.getTitledComponentText());
		restoreToOriginalRadio.setForeground(parser.getTitledComponentText());
	}

	protected final void setDividerColor(Color c) {
		// Only a BasicSplitPaneUI exposes its divider component, so under any other UI the color
		// is not applied.
		SplitPaneUI s = splitPane.getUI();
		if (s instanceof BasicSplitPaneUI) {
			((BasicSplitPaneUI) s).getDivider().setBorder(new LineBorder(c));
		}
	}

	protected final void addHeaderRenderers() {
		// Each header renderer gets its own column index and the total count n, which is read once
		// before the loop.
		for (int i = 0, n = fileTable.getColumnCount(); i < n; i++) {
			final int index = i;
			fileTable.getColumnModel().getColumn(index).setHeaderRenderer(new LogCellRenderer(this, index, n));
		}
	}

	protected final void addRadioListeners() {
		// One item listener serves both show radios; the job combo gets its own listener.
		ToggleListener2 listener = new ToggleListener2(this);
		showAllButton.addItemListener(listener);
		showJobButton.addItemListener(listener);
		jobCombo.addItemListener(new ComboSelectionListener3(this));
	}

	protected final void addPrimaryListeners() {
		restoreToOriginalRadio.addItemListener(new ModeToggleListener(this));
		browseButton.addActionListener(new ChooseDirectoryAction(this));
	}

	protected final void addTreeMouseListener(FileTreeTableModel ftm) {
		backupTree.addMouseListener(new TreeMouseHandler(this, ftm));
	}

	protected final void addTreeExpansionListener(FileTreeTableModel ftm) {
		backupTree.addTreeExpansionListener(new TreeExpandListener(this, ftm));
	}

	protected final void createSelectionActions() {
		// Builds two action groups. The first holds select and deselect; the second holds select
		// all, select only and deselect all. Each action is built with a localized label and this
		// dialog.
		selectAction = new CommandAction(this, UIRes.INSTANCE.getMessage("SELECT")); // $NON-NLS-1$
		selectActions.add(selectAction);
		deselectAction = new ButtonAction(this, UIRes.INSTANCE.getMessage("DESELECT")); // $NON-NLS-1$
		selectActions.add(deselectAction);
		selectAllAction = new PerformAction(this, UIRes.INSTANCE.getMessage("SELECT_ALL")); // $NON-NLS-1$
		selectAllActions.add(selectAllAction);
		selectOnlyAction = new SelectOnlyAction(this, UIRes.INSTANCE.getMessage("SELECT_ONLY")); // $NON-NLS-1$
		selectAllActions.add(selectOnlyAction);
		deselectAllAction = new ItemAction(this, UIRes.INSTANCE.getMessage("DESELECT_ALL")); // $NON-NLS-1$
		selectAllActions.add(deselectAllAction);
	}

	protected final void refreshTree() {
		// Repopulates the root from the current base dir. When nothing comes back, one
		// non-selectable placeholder with the no-entries message is added, so the expanded root
		// always shows at least one row.
		Object root = backupTree.getModel().getRoot();
		if (root != null && root instanceof PagedTreeNode) {
			PagedTreeNode node = (PagedTreeNode) root;
			populateNode(node);
			if (node.getChildCount() == 0) {
				PagedTreeNode sorryNode = new PagedTreeNode(this, null, null, UIRes.INSTANCE.getMessage("NO_ENTRIES_FOUND"), false,
						false);
				node.add(sorryNode);
			}
			backupTree.expandPath(new TreePath(node.getPath()));
		}
	}

	/**
	 * Changes the job
	 */
	protected final void switchJob(String baseDir) {
		// The location survives the switch, but a new BackupSelection drops any paths selected
		// under the previous job. The listing is rebuilt around the new selection before the
		// refresh, because populateNode queries restoreFileList with restoreJob's base dir.
		String location = restoreJob.getLocation();
		restoreJob = new BackupSelection(connection);
		restoreJob.setLocation(location);
		restoreJob.setBaseDir(baseDir);
		restoreFileList = new BackupFileListing(connection, restoreJob, new EventBroadcaster2());
		refreshTree();
	}

	protected final void onJobChanged() {
		if (jobCombo.getItemCount() <= 0) {
			return;
		}
		// Only the first combo entry is acted on: any other choice resets the selection to index 0
		// and returns without switching jobs.
		if (jobCombo.getSelectedIndex() != 0) {
			jobCombo.setSelectedIndex(0);
			return;
		}
		Object selItem = jobCombo.getSelectedItem();
		if (selItem instanceof NamedLabel) {
			switchJob(((NamedLabel) selItem).getName());
		}
	}

	/**
	 * Loads the job list for the given location, selects the first job and
	 * rebuilds the tree
	 */
	public final void loadJobs(String job) {
		if (job == null) {
			job = ""; //$NON-NLS-1$
		}
		jobCombo.removeAllItems();
		// loadingFlag stays false while the combo and tree are rebuilt. The finally block
		// refreshes the tree and sets the flag back to true on every exit, including the no-jobs
		// return and any exception.
		loadingFlag = false;
		try {
			restoreJob = new BackupSelection(connection);
			restoreJob.setLocation(job);
			restoreFileList = new BackupFileListing(connection, restoreJob, new EventBroadcaster2());
			Collection jobs = restoreFileList.listBackupJobs();
			// With no jobs, the show-job radio, combo and show-all radio are disabled.
			if (jobs == null || jobs.isEmpty()) {
				showJobButton.setEnabled(false);
				jobCombo.setEnabled(false);
				showAllButton.setEnabled(false);
				return;
			}
			showJobButton.setEnabled(true);
			jobCombo.setEnabled(true);
			showAllButton.setEnabled(true);
			Iterator iter = jobs.iterator();
			ArrayList namedLabels = new ArrayList();
			while (iter.hasNext()) {
				// Each job entry is unwrapped to its raw label, and each NamedLabel pairs that
				// label with its shortened display form.
				String momentLabel = ((StringWrapper) iter.next()).getValue();
				namedLabels.add(new NamedLabel(momentLabel, shortenJobName(momentLabel)));
			}
			jobCombo.setModel(new DefaultComboBoxModel(namedLabels.toArray()));
			showJobButton.setSelected(true);
			// The first job becomes both the combo selection and restoreJob's base dir before the
			// finally block refreshes the tree.
			Object selectedItem = namedLabels.get(0);
			jobCombo.setSelectedItem(selectedItem);
			if (selectedItem instanceof NamedLabel) {
				restoreJob.setBaseDir(((NamedLabel) selectedItem).getName());
			}
		} catch (Exception e) {
		} finally {
			refreshTree();
			loadingFlag = true;
		}
	}

	// Turns a timestamp label of at least 19 characters into a shorter display form
	protected static final String shortenJobName(String moment) {
		StringBuffer buff = new StringBuffer(moment);
		int length = moment.length();
		// Strings shorter than 19 characters come back unchanged. Otherwise a space goes in after
		// the tenth character, and positions 11, 14 and 17 become '(', ':' and ':'. A ')' at
		// position 20 replaces the character there, or is appended for exactly 19, and the result
		// is cut to 21 characters. Example: "0123456789abcdefghi" and "0123456789abcdefghijk" both
		// become "0123456789 (bc:ef:hi)".
		if (length < 19) {
			return moment;
		}
		buff.insert(10, ' ');
		buff.setCharAt(11, '(');
		buff.setCharAt(14, ':');
		buff.setCharAt(17, ':');
		if (length > 19) {
			buff.setCharAt(20, ')');
		} else {
			buff.append(')');
		}
		return buff.substring(0, 21);
	}

	/**
	 * Disables the tree and shows a wait cursor on the dialog; enableTree undoes both, cursor
	 * first.
	 */
	protected final void disableTree() {
		if (backupTree == null) {
			return;
		}
		backupTree.setEnabled(false);
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	protected final void enableTree() {
		if (backupTree == null) {
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		backupTree.setEnabled(true);
	}

	protected final void reloadJobs() {
		loadJobs(restoreJob.getLocation());
	}

	/**
	 * Toggles the node's key in restoreJob, then redraws the node. A null node or one that is not
	 * a PagedTreeNode is ignored, and an exception from restoreJob skips the redraw.
	 */
	protected final void markNodeSelected(TreeNode node) {
		if (node == null) {
			return;
		}
		if (!(node instanceof PagedTreeNode)) {
			return;
		}
		try {
			PagedTreeNode backupNode = (PagedTreeNode) node;
			restoreJob.togglePath(backupNode.getKey());
			refreshNode(node);
		} catch (Exception e) {
		}
	}

	/**
	 * Same pattern as markNodeSelected, but calls selectPath instead of togglePath.
	 */
	protected final void selectNode(TreeNode node) {
		if (node == null) {
			return;
		}
		if (!(node instanceof PagedTreeNode)) {
			return;
		}
		try {
			PagedTreeNode backupNode = (PagedTreeNode) node;
			restoreJob.selectPath(backupNode.getKey());
			refreshNode(node);
		} catch (Exception e) {
		}
	}

	/**
	 * Same pattern as markNodeSelected, but calls deselectPath instead of togglePath.
	 */
	protected final void deselectNode(TreeNode node) {
		if (node == null) {
			return;
		}
		if (!(node instanceof PagedTreeNode)) {
			return;
		}
		try {
			PagedTreeNode backupNode = (PagedTreeNode) node;
			restoreJob.deselectPath(backupNode.getKey());
			refreshNode(node);
		} catch (Exception e) {
		}
	}

	protected final String getCannotChangeMessage() {
		return UIRes.INSTANCE.getMessage("CANNOT_CHANGE_SELECTION"); // $NON-NLS-1$
	}

	/**
	 * Tells the tree model that the node changed and repaints the tree, then fires a full data
	 * change on the table model, so both panes show the new selection state. The cast relies on
	 * the FileTreeTableModel set during binding.
	 */
	protected final void refreshNode(TreeNode node) {
		if (node == null) {
			return;
		} else {
			((DefaultTreeModel) backupTree.getModel()).nodeChanged(node);
			backupTree.repaint();
			((FileTreeTableModel) fileTable.getModel()).fireTableDataChanged();
			return;
		}
	}

	protected final void addTableMouseListener(FileTreeTableModel ftm) {
		fileTable.addMouseListener(new TreeTableMouseListener(this, ftm));
	}

	protected final void populateNode(PagedTreeNode parent) {
		// Replaces the parent's children with one node per entry from queryEntries. On null the
		// children stay removed, and the model reload shows the parent empty.
		if (parent == null) {
			return;
		}
		parent.removeAllChildren();
		Object nodeData[] = queryEntries(""); //$NON-NLS-1$
		if (nodeData == null) {
			((DefaultTreeModel) backupTree.getModel()).reload(parent);
			return;
		}
		for (int i = 0; i < nodeData.length; i++) {
			boolean isFile = false;
			Icon icon = rootIcon;
			String backupDest = ""; //$NON-NLS-1$
			boolean isSelectable = true;
			boolean isVisible = true;
			boolean isLeaf = true;
			// Entries that are not ChecksumInfo keep the defaults: root icon, empty label,
			// selectable, visible, leaf. For a ChecksumInfo, getType supplies the label and
			// isIncremental picks the file case. Such nodes get their icon from hm, are not
			// selectable and are built with isLeaf false. Other ChecksumInfo nodes are hidden
			// while restoreJob's base dir is empty.
			if (nodeData[i] instanceof ChecksumInfo) {
				backupDest = ((ChecksumInfo) nodeData[i]).getType();
				isFile = ((ChecksumInfo) nodeData[i]).isIncremental();
				if (isFile) {
					icon = hm.getIconForFile(new File(backupDest));
					isSelectable = false;
					isLeaf = false;
				} else if ("".equals(restoreJob.getBaseDir())) { //$NON-NLS-1$
					isVisible = false;
				}
			}
			PagedTreeNode child = new PagedTreeNode(this, nodeData[i], icon, backupDest, isSelectable, isVisible,
					isLeaf, false);
			// Only non-file nodes get a load marker child.
			if (!isFile) {
				child.addLoadMarker();
			}
			parent.add(child);
		}

		((DefaultTreeModel) backupTree.getModel()).reload(parent);
	}

	protected final Object[] queryEntries(String usePrevBaseDir) {
		// Returns null for a null argument, a null base dir, a failed fill or an empty result, and
		// populateNode treats every one of these as no entries. Otherwise it returns the filled
		// list as an array. The fill is called with the fixed arguments 0, 1000 and "ALL".
		ArrayList entries = new ArrayList();
		if (usePrevBaseDir == null) {
			return null;
		}
		String baseDir = restoreJob.getBaseDir();
		if (baseDir == null) {
			return null;
		}
		int offset = 0;
		try {
			restoreFileList.fillRestoreList(entries, usePrevBaseDir, baseDir, 0, 1000, "ALL"); //$NON-NLS-1$
		} catch (Exception e) {
			return null;
		}
		if (entries != null && entries.size() > 0) {
			return entries.toArray();
		} else {
			return null;
		}
	}

	Color textColor = null;
	Color selectionColor = null;
	Color borderColor = null;
	/**
	 * Configuration from which every BackupSelection and BackupFileListing here is built; it is
	 * set in bindListeners before the first loadJobs.
	 */
	AppConfig connection = null;
	String jobName = ""; //$NON-NLS-1$
	/**
	 * Passed to setMinimumPreferredSize during binding.
	 */
	final Dimension preferredSize = new Dimension(750, 600);
	JTable fileTable = new JTable();
	JScrollPane treeScroll = new JScrollPane();
	JScrollPane tableScroll = new JScrollPane();
	JSplitPane splitPane = new JSplitPane();
	JRadioButton showAllButton = new JRadioButton(UIRes.INSTANCE.getMessage("SHOW_ALL_FILES")); // $NON-NLS-1$
	JRadioButton showJobButton = new JRadioButton(UIRes.INSTANCE.getMessage("SHOW_FILES_AFTER_JOB") + " "); // $NON-NLS-1$ $NON-NLS-2$
	ButtonGroup showGroup = new ButtonGroup();
	ThemedPanel8 jobCombo = new ThemedPanel8();
	JPanel radioPanel = new JPanel();
	ThemedComponent3 restoreButton = new ThemedComponent3(UIRes.INSTANCE.getMessage("RESTORE")); // $NON-NLS-1$

	JRadioButton restoreToOriginalRadio = new JRadioButton();
	StyledLabel originalLocationButton = new StyledLabel(UIRes.INSTANCE.getMessage("ORIGINAL_LOCATION")); // $NON-NLS-1$
	JRadioButton restoreToOtherRadio = new JRadioButton();
	ThemedPanel2 pathField = new ThemedPanel2();
	ThemedPanel7 browseButton = new ThemedPanel7(UIRes.INSTANCE.getMessage("BROWSE")); // $NON-NLS-1$
	ButtonGroup locationGroup = new ButtonGroup();
	JPanel locationPanel = new JPanel();
	ThemedComponent3 restoreFilesToButton = new ThemedComponent3(UIRes.INSTANCE.getMessage("RESTORE_FILES_TO")); // $NON-NLS-1$
	JPanel contentPanel = new JPanel();
	FlowLayout radioLayout = new FlowLayout();
	GridBagLayout locationLayout = new GridBagLayout();
	GridBagLayout contentLayout2 = new GridBagLayout();
	ThemedComponent permissionsBox = new ThemedComponent(UIRes.INSTANCE.getMessage("RESTORE_FILE_PERMISSIONS")); // $NON-NLS-1$
	/**
	 * restoreJob holds the chosen location, base dir and selected paths, and restoreFileList lists
	 * entries for it. loadJobs and switchJob always replace the two together, so the listing is
	 * built on the current selection.
	 */
	BackupSelection restoreJob;
	BackupFileListing restoreFileList;
	JTree backupTree = new FileTreeTree(this);
	ActionGroup selectActions = new ActionGroup();
	AbstractAction selectAction = null;
	AbstractAction deselectAction = null;
	ActionGroup selectAllActions = new ActionGroup();
	AbstractAction selectAllAction = null;
	AbstractAction selectOnlyAction = null;
	AbstractAction deselectAllAction = null;
	/**
	 * False only while loadJobs rebuilds the combo and the tree.
	 */
	boolean loadingFlag = true;

	/**
	 * The icons are loaded from the classpath when the class is initialized.
	 */
	static final ImageIcon serverIcon = new ImageIcon(RestoreDialog.class.getResource("/images/server.gif")); // $NON-NLS-1$
	static final ImageIcon rootIcon = new ImageIcon(RestoreDialog.class.getResource("/images/fRoot.gif")); // $NON-NLS-1$
	static final ImageIcon closedDirIcon = new ImageIcon(RestoreDialog.class.getResource("/images/fDirClosed.gif")); // $NON-NLS-1$
	static final ImageIcon openDirIcon = new ImageIcon(RestoreDialog.class.getResource("/images/fDirOpen.gif")); // $NON-NLS-1$
	protected static final ImageIcon previousIcon = new ImageIcon(RestoreDialog.class.getResource("/images/cmdPrevious.gif")); // $NON-NLS-1$
	protected static final ImageIcon nextIcon = new ImageIcon(RestoreDialog.class.getResource("/images/cmdNext.gif")); // $NON-NLS-1$
}
