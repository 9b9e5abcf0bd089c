/*
 * Shows a backup log as a paged, level-filtered table in a dialog whose OK button is removed,
 * leaving one close button. Construction builds the panels, wires the four combo listeners and
 * fills the log combo with the first backup set's log names, newest first. refreshPages asks
 * logReader for the entry count under the current filter, rebuilds the page combo and loads the
 * first page; loadPage reads one page through loadEntries and replaces the rows via clearRows and
 * addRows. The updating flag makes loadPage a no-op while combos are being repopulated.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

public class LogDialog extends OkCancelDialog {
	Color backgroundColor = null;
	Color foregroundColor = null;
	Color borderColor = null;

	String[] columnNames = { UIRes.K.getString("TYPE"), UIRes.K.getString("LOG"), UIRes.K.getString("TIME") };

	/**
	 * Entries-per-page choices; bindListeners selects index 1, so 100 is the starting page size.
	 */
	Integer[] pageSizes = { new Integer(50), new Integer(100), new Integer(200), new Integer(500), new Integer(1000) };

	String infoText = UIRes.K.getString("INFORMATION");
	String warnText = UIRes.K.getString("WARNING");
	String errorText = UIRes.K.getString("ERROR");

	/**
	 * Each item's name is the level tag passed to loadEntries and matched against entry types; the
	 * empty name of the first item stands for all levels. The order must match the indexes used in
	 * setLevelFilter.
	 */
	NamedLabel[] levelFilters = { new NamedLabel("", UIRes.K.getString("ALL")), new NamedLabel("[info]", infoText),
			new NamedLabel("[warn]", warnText), new NamedLabel("[erro]", errorText) };

	/**
	 * The leading slash resolves the image from the classpath root; loadClass fills logDialogClass
	 * on first use and later icons reuse it.
	 */
	static final Icon infoIcon = new ImageIcon((LogDialog.logDialogClass == null
			? (LogDialog.logDialogClass = loadClass("unnamed.LogDialog"))
			: LogDialog.logDialogClass).getResource("/images/logInfo.gif"));

	static final Icon warnIcon = new ImageIcon((LogDialog.logDialogClass == null
			? (LogDialog.logDialogClass = loadClass("unnamed.LogDialog"))
			: LogDialog.logDialogClass).getResource("/images/logWarn.gif"));

	static final Icon errorIcon = new ImageIcon((LogDialog.logDialogClass == null
			? (LogDialog.logDialogClass = loadClass("unnamed.LogDialog"))
			: LogDialog.logDialogClass).getResource("/images/logError.gif"));

	DefaultTableModel tableModel = new DefaultTableModel();
	BackupJobLogger logReader = null;

	/**
	 * While false, loadPage returns without reading, so selection events fired while combos are
	 * refilled do not load pages.
	 */
	boolean updating = true;
	String logPath = "";

	ThemedLabel logLabel = new ThemedLabel(UIRes.K.getString("LOG"));
	ThemedComboBox fileCombo = new ThemedComboBox();
	JPanel leftPanel = new JPanel();

	ThemedLabel pageLabel = new ThemedLabel(UIRes.K.getString("PAGE") + ":");
	ThemedComboBox pageCombo = new ThemedComboBox();
	JPanel rightPanel = new JPanel();
	JPanel topPanel = new JPanel();

	JTable logTable = new JTable();
	JScrollPane tableScroll = new JScrollPane();

	StyledLabel2 showLabel = new StyledLabel2(UIRes.K.getString("SHOW") + ":");
	ThemedPanel4 levelCombo = new ThemedPanel4();
	StyledLabel2 perPageLabel = new StyledLabel2(UIRes.K.getString("LOGS_PER_PAGE") + ":");
	ThemedPanel4 perPageCombo = new ThemedPanel4();
	JPanel filterPanel = new JPanel();

	ThemedComponent3 tablePanel = new ThemedComponent3();
	JPanel contentPanel = new JPanel();

	BorderLayout mainLayout = new BorderLayout();
	BorderLayout topLayout = new BorderLayout();
	FlowLayout leftLayout = new FlowLayout();
	FlowLayout rightLayout = new FlowLayout();
	/**
	 * Alignment 2 is FlowLayout.RIGHT, with a horizontal gap of 5 and no vertical gap.
	 */
	FlowLayout filterLayout = new FlowLayout(2, 5, 0);

	static Class logDialogClass;

	public LogDialog() {
		initDialog();
	}

	public LogDialog(Dialog owner) {
		super(owner);
		initDialog();
	}

	public LogDialog(Frame owner) {
		super(owner);

		initDialog();
	}

	/**
	 * Any exception during setup is printed and swallowed, so the dialog is still created even if
	 * setup stopped part way.
	 */
	private final void initDialog() {
		try {
			layoutButtons();
			bindListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only assembles the panel tree; bindListeners later hands the panels to tablePanel and the
	 * dialog. Negative empty-border insets let the side panels' contents reach past their
	 * container's edges.
	 */
	private final void layoutButtons() {
		leftLayout.setVgap(0);

		leftPanel.setLayout(leftLayout);
		leftPanel.setBorder(BorderFactory.createEmptyBorder(0, -1, 0, 0));
		leftPanel.setOpaque(false);
		leftPanel.add(this.logLabel);
		leftPanel.add(this.fileCombo);

		rightLayout.setVgap(0);

		rightPanel.setLayout(rightLayout);
		rightPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, -5));
		rightPanel.setOpaque(false);
		rightPanel.add(this.pageLabel);
		rightPanel.add(this.pageCombo);

		topPanel.setLayout(topLayout);
		topPanel.setOpaque(false);
		topPanel.add(leftPanel, "West");
		topPanel.add(rightPanel, "East");

		logTable.setRowHeight(17);
		tableScroll.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		tableScroll.getViewport().add(this.logTable);

		perPageLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		filterPanel.setLayout(filterLayout);
		filterPanel.setBorder(BorderFactory.createEmptyBorder(0, -5, 0, -5));
		filterPanel.setOpaque(false);
		filterPanel.add(showLabel);
		filterPanel.add(levelCombo);
		filterPanel.add(perPageLabel);
		filterPanel.add(perPageCombo);

		contentPanel.setLayout(this.mainLayout);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setOpaque(false);
		contentPanel.add(tablePanel, "Center");
	}

	private final void bindListeners() {
		tablePanel.setHeaderComponent(topPanel);
		tablePanel.setTableComponent(tableScroll);
		tablePanel.setFilterComponent(filterPanel);

		setResizable(true);
		setTitle(UIRes.K.getString("BACKUP_LOG"));
		setCenterComponent(contentPanel);
		buttonPanel.remove(okButton);
		cancelButton.setText(UIRes.K.getString("CLOSE"));

		// Colors are read before the header renderers are built, since setHeaderRenderers depends
		// on backgroundColor, foregroundColor and borderColor.
		applyColors();
		// Listeners are attached before the combos are filled, so the selections made further down
		// reach them.
		addListeners();

		tableModel.setColumnIdentifiers(columnNames);
		logTable.setModel(tableModel);
		logTable.getTableHeader().setReorderingAllowed(false);
		logTable.setFont(FontManager.getDefaultFont());

		// Renderers and widths need the table's columns, which exist only after setModel creates
		// them from the column identifiers set just above.
		setCellRenderers();
		setHeaderRenderers();

		// Type and time columns are fixed; the log text column takes the remaining width.
		setColumnWidth(logTable.getColumnModel().getColumn(0), 40);
		setColumnWidth(logTable.getColumnModel().getColumn(2), 160);

		AppConfig appConfig = IconImages.getLicenseInfo();
		UserBackupXml profile = UserProfileUtil.currentProfile();
		BackupSet set = UserProfileUtil.getFirstEntry(profile);

		// Without a backup set, logPath stays empty and the log names are listed for that empty
		// path.
		if (set != null)
			this.logPath = set.getFolderName();
		List logNames = BackupJobLogger.listLogNames(this.logPath, appConfig);
		int logCount = logNames.size();

		if (logCount > 0) {
			// The yyyy-MM-dd-HH-mm-ss names are zero-padded from year down, so ascending string
			// order is chronological and the reverse loop adds the newest log first.
			Collections.sort(logNames);
			// newest log first
			for (int i = logCount - 1; i >= 0; i--) {
				String logName = logNames.get(i).toString();

				Date logDate = DateUtil.parseDate(logName, "yyyy-MM-dd-HH-mm-ss");

				// Names that do not parse with that pattern are skipped and never appear in the
				// combo.
				if (logDate != null) {
					TimeZone zone = DateUtil.getTimeZone(profile.getTimeZoneId());
					// The label shows the time in the profile's time zone with a fixed US English
					// locale, while the raw log name stays as the item's name.
					String logDateStr = DateUtil.formatDate(logDate, "yyyy/MM/dd HH:mm:ss", new Locale("en", "US"),
							zone);

					this.fileCombo.addItem(new NamedLabel(logName, logDateStr));
				}
			}
			if (this.fileCombo.getItemCount() > 0)
				this.fileCombo.setSelectedIndex(0);
		}
		// Page loads are suppressed while the filter combos get their models and initial
		// selections, then re-enabled.
		this.updating = false;
		this.perPageCombo.setModel(new DefaultComboBoxModel(this.pageSizes));
		this.perPageCombo.setSelectedIndex(1);

		this.levelCombo.setModel(new DefaultComboBoxModel(this.levelFilters));
		this.levelCombo.setSelectedIndex(0);

		this.updating = true;
	}

	private final void applyColors() {
		// With no brand config every widget keeps its default colors and the three header colors
		// stay null.
		ThemeParser brandConfig = IconImages.getBrandConfig();

		if (brandConfig == null) {
			return;
		}

		logLabel.setForeground(brandConfig.getTitledGroupTitle());

		logTable.setGridColor(Color.lightGray);

		backgroundColor = brandConfig.getTableHeaderBackground();
		foregroundColor = brandConfig.getTableHeaderText();
		borderColor = brandConfig.getTitledGroupBorder();

		logTable.setBackground(brandConfig.getTableBackground());
		logTable.setForeground(brandConfig.getTableText());
		logTable.setSelectionBackground(brandConfig.getTableSelection());
		logTable.setSelectionForeground(brandConfig.getTableSelectedText());

		tableScroll.setBackground(brandConfig.getTableHeaderBackground());
		tableScroll.getViewport().setBackground(brandConfig.getTitledGroupBackground());
	}

	protected final void addListeners() {
		this.fileCombo.addItemListener(new ProfileSelectListener(this));
		this.pageCombo.addItemListener(new PageSelectListener(this));
		this.levelCombo.addItemListener(new ToggleListener(this));
		this.perPageCombo.addItemListener(new ItemStateHandler(this));
	}

	protected final void setCellRenderers() {
		int columnCount = logTable.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			logTable.getColumnModel().getColumn(i).setCellRenderer(new StatusCellRenderer2(this));
		}
	}

	protected final void setHeaderRenderers() {
		// If any header color is still null, applyColors is retried; with no brand config they
		// remain null after the retry.
		if ((backgroundColor == null) || (foregroundColor == null) || (borderColor == null)) {
			applyColors();
		}

		int columnCount = logTable.getColumnCount();
		for (int i = 0; i < columnCount; i++) {
			int columnIndex = i;
			// Each header renderer gets its own column index together with the total column count.
			logTable.getColumnModel().getColumn(columnIndex)
					.setHeaderRenderer(new HeaderCellRenderer(this, columnIndex, columnCount));
		}
	}

	/**
	 * Equal min, max and preferred widths keep the column from being resized by the user or by the
	 * table layout.
	 */
	private final void setColumnWidth(TableColumn column, int width) {
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);
	}

	protected final void refreshPages() {
		// Without a reader there is nothing to count or show, so the page combo and table are left
		// as they are.
		if (this.logReader == null) {
			return;
		}
		int pageSize = getPageSize();
		String filter = getLevelFilter();

		// A page size of 0 means perPageCombo holds no Integer selection; the level filter is
		// never null here because getLevelFilter falls back to an empty string.
		if ((pageSize > 0) && (filter != null)) {
			try {
				Vector buffer = new Vector();
				// This call is used for its return value, the total entry count under the filter;
				// the buffer it fills is not shown.
				int fileCount = this.logReader.loadEntries(buffer, 0, pageSize, filter);

				// Clearing and refilling the page combo fires its listener, so updating stays off
				// until the combo is rebuilt.
				this.updating = false;

				this.pageCombo.removeAllItems();

				// Ceiling division: 230 entries at 100 per page give 2 full pages plus a remainder
				// of 30, so 3 pages labelled "1 / 3" to "3 / 3".
				int pageCount = fileCount / pageSize;
				if (fileCount % pageSize > 0) {
					pageCount++;
				}
				String countText = Integer.toString(pageCount);

				for (int i = 1; i <= pageCount; i++) {
					this.pageCombo.addItem(new ResultCode(i, Integer.toString(i) + " / " + countText));
				}

				if (this.pageCombo.getItemCount() > 0) {
					this.pageCombo.setSelectedIndex(0);
				}
				this.updating = true;

				// The first page is loaded explicitly because the selection above was made while
				// loading was suppressed.
				loadPage(0, pageSize, filter);
			} catch (Exception e) {
			}
		}
	}

	protected final void loadPage(int start, int pageSize, String level) {
		if ((!this.updating) || (this.logReader == null)) {
			return;
		}
		try {
			Vector buffer = new Vector();
			this.logReader.loadEntries(buffer, start, pageSize, level);
			// Rows are cleared only after loadEntries returns, so a failed read leaves the
			// previous page on screen.
			clearRows();
			addRows(buffer);
		} catch (Exception e) {
		}
	}

	protected final void clearRows() {
		while (this.tableModel.getRowCount() > 0)
			this.tableModel.removeRow(0);
	}

	protected final void addRows(Vector data) {
		if (data == null) {
			return;
		}
		int dataCount = data.size();

		for (int i = 0; i < dataCount; i++) {
			Object row = data.get(i);

			// Conversion stops at the first element that is not a ConfigEntry; rows already added
			// stay.
			if (!(row instanceof ConfigEntry))
				return;
			ConfigEntry ce = (ConfigEntry) row;
			String type = ce.description;

			// description carries the level tag and any tag other than error or warning, unknown
			// ones included, is shown as information; alias fills the log column and pattern the
			// time column.
			if (type.equals("[erro]"))
				addRow(this.errorText, ce.alias, ce.pattern);
			else if (type.equals("[warn]"))
				addRow(this.warnText, ce.alias, ce.pattern);
			else
				addRow(this.infoText, ce.alias, ce.pattern);
		}
	}

	protected final synchronized void addRow(String status, String logInfo, String timeStamp) {
		// Caps the table at the current page size by dropping the oldest row: with 100 per page,
		// the 101st add removes row 0 first.
		if (this.tableModel.getRowCount() >= getPageSize()) {
			this.tableModel.removeRow(0);
		}
		this.tableModel.addRow(new Object[] { status, logInfo, timeStamp });
	}

	protected final String getLevelFilter() {
		Object item = this.levelCombo.getSelectedItem();

		if ((item instanceof NamedLabel)) {
			NamedLabel nl = (NamedLabel) item;

			return nl.getName();
		}

		// Without a NamedLabel selection this returns the same empty name as the all-levels item.
		return "";
	}

	protected final int getPageSize() {
		Object item = this.perPageCombo.getSelectedItem();

		if ((item instanceof Integer)) {
			Integer pageSize = (Integer) item;

			return pageSize.intValue();
		}

		return 0;
	}

	public final void setLevelFilter(String level) {
		// An unrecognised tag leaves the selection unchanged; a new index fires the level combo's
		// listener just as a user choice would.
		if ("".equals(level))
			this.levelCombo.setSelectedIndex(0);
		else if ("[info]".equals(level))
			this.levelCombo.setSelectedIndex(1);
		else if ("[warn]".equals(level))
			this.levelCombo.setSelectedIndex(2);
		else if ("[erro]".equals(level))
			this.levelCombo.setSelectedIndex(3);
	}

	/**
	 * A missing class is rethrown as NoClassDefFoundError, so the static icon initialisers fail
	 * rather than receive null.
	 */
	static final Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
