/*
 * Edits the rules of a BackupSet in a single-selection table inside an OK/Cancel dialog. The
 * constructor keeps the set and builds the panels, then wires the table, theme, renderers and
 * button listeners and copies the set's rules into the filters list. refreshTable rebuilds every
 * row from that list. The set's rules are replaced with the list only in performOk.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class BackupFilterDialog extends OkCancelDialog {
	Color headerColor=null;
	Color headerTextColor=null;
	Color panelColor=null;
	/**
	 * Column 0 shows the applied-to label and column 1 the joined name patterns.
	 */
	String[] columnNames=new String[]{UIRes.K.getString("APPLY_TO"), UIRes.K.getString("FILE_NAME_EXTENSION")};
	/**
	 * May be null, in which case filters stays the empty list it starts as.
	 */
	BackupSet filterSet = null;
	/**
	 * Working copy of the rules; refreshTable casts each element to FileFilter.
	 */
	ArrayList filters = new ArrayList();
	JTable table = new JTable();
	ScrollPane scrollPane = new ScrollPane();
	ThemedPanel7 addButton = new ThemedPanel7(UIRes.K.getString("ADD"));
	ThemedPanel7 removeButton = new ThemedPanel7(UIRes.K.getString("REMOVE"));
	ThemedPanel7 modifyButton = new ThemedPanel7(UIRes.K.getString("MODIFY"));
	JPanel buttonPanel2 = new JPanel();
	JPanel listPanel = new JPanel();
	ThemedComponent3 filterPanel = new ThemedComponent3(UIRes.K.getString("BACKUP_FILTER"));
	JPanel contentPanel = new JPanel();
	BorderLayout contentLayout4 = new BorderLayout();
	BorderLayout listLayout = new BorderLayout();
	GridBagLayout buttonLayout2 = new GridBagLayout();

	public BackupFilterDialog(Dialog parent, BackupSet backupSet) {
		super(parent);
		filterSet = backupSet; 
		initDialog();
	}

	/**
	 * Builds the components before wiring them; an exception is only printed, so construction
	 * never fails and a partly built dialog can result.
	 */
	private final void initDialog() {
		try {
			layoutButtons();
			bindListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final void layoutButtons() {
		table.setShowHorizontalLines(true);
		table.setShowVerticalLines(true);
		scrollPane.getViewport().add(table);
		// button panel2
		buttonPanel2.setLayout(buttonLayout2);
		buttonPanel2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		buttonPanel2.setOpaque(false);
		buttonPanel2.add(addButton,
				new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, 
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		buttonPanel2.add(removeButton,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, 
						GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), 0, 0));
		// Only this button has weights of 1.0, so it absorbs the spare space, and with NORTH
		// anchoring and horizontal fill the three buttons stay stacked at the top.
		buttonPanel2.add(modifyButton,
				new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH, 
						GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		// list panel
		listPanel.setLayout(listLayout);
		listPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		listPanel.setOpaque(false);
		listPanel.add(scrollPane, BorderLayout.CENTER);
		listPanel.add(buttonPanel2, BorderLayout.EAST);
		// content panel
		contentPanel.setLayout(contentLayout4);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		contentPanel.setOpaque(false);
		contentPanel.add(filterPanel, BorderLayout.CENTER);
	}

	private final void bindListeners() {
		// filter panel
		filterPanel.setContentComponent(listPanel);
		// title
		setTitle(UIRes.K.getString("BACKUP_FILTER"));
		// main panel
		setCenterComponent(contentPanel);
		// table
		applyTableTheme();
		addButtonListeners();
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setRowSelectionAllowed(true);
		table.setColumnSelectionAllowed(false);
		table.getTableHeader().setReorderingAllowed(false);
		table.setRowHeight(18);
		table.setFont(FontManager.getDefaultFont());
		// setModel rebuilds the table's columns from the model, so renderers and preferred widths
		// must be applied after this call or they would be dropped.
		table.setModel(new DefaultTableModel(columnNames,0));
		applyCellRenderers();
		applyHeaderRenderers();

		if(filterSet != null) {
			filters = new ArrayList(filterSet.getRules());
		}

		refreshTable();

		// table
		table.getColumnModel().getColumn(0).setPreferredWidth(100); // Applied to
		table.getColumnModel().getColumn(1).setPreferredWidth(25); // Filename extension		
	}

	private final void applyTableTheme() {
		ThemeParser theme = IconImages.getBrandConfig();

		if (theme == null) {
			return;
		}
		headerColor = theme.getTableHeaderBackground();
		headerTextColor = theme.getTableText();
		panelColor = theme.getTableBorder();

		scrollPane.setBorderColor(panelColor);
		table.setSelectionBackground(theme.getTableSelection());
		table.setSelectionForeground(theme.getTableSelectedText());
		table.setBackground(Color.white);
		table.setGridColor(Color.lightGray);
		scrollPane.getViewport().setBackground(Color.white);		
	}

	protected final void applyCellRenderers() {
		int colCount=table.getColumnCount();
		for (int i=0; i<colCount; i++) {
			table.getColumnModel().getColumn(i).setCellRenderer(new PaddedCellRenderer(this));
		}
	}	

	protected final void applyHeaderRenderers() {
		// Retries the theme lookup when any header color is still null; if no theme is available
		// the colors stay null.
		if (headerColor== null || headerTextColor== null || panelColor== null)
			applyTableTheme();

		int colCount=table.getColumnCount();
		for (int i=0; i<colCount; i++) {
			table.getColumnModel().getColumn(i).setHeaderRenderer(
					new StyledCellRenderer2(BackupFilterDialog.this, i, colCount));
		}
	}

	protected final void addButtonListeners() {
		addButton.addActionListener(new AddFilterListener(this));
		removeButton.addActionListener(new RemoveSelectedAction(this));
		modifyButton.addActionListener(new RowOpenListener(this));
	}
	
	/**
	 * Clears every row, disables Remove and Modify when the list is empty, and otherwise adds one
	 * row per END_WITH filter that has patterns: a NamedLabel of its unique id and path, then its
	 * patterns joined by comma and space, so patterns txt and log give "txt, log".
	 */
	protected final void refreshTable() {
		if(filters == null) {
			return;
		}

		DefaultTableModel model = (DefaultTableModel) table.getModel();
		// Removes row 0 until none remain, so the new rows never mix with old ones.
		while (table.getRowCount() != 0) {
			model.removeRow(0);
		}

		int size = filters.size();
		if(size <= 0) {
			removeButton.setEnabled(false);
			modifyButton.setEnabled(false);
			return;
		}
		removeButton.setEnabled(true);
		modifyButton.setEnabled(true);

		Object[] newRow = null;
		for(int i=0; i<size; i++) {
			FileFilter filter = (FileFilter) filters.get(i);
			newRow = new Object[2];
			if("END_WITH".equals(filter.getMatchMode())) {
				String uniqueId = filter.getUniqueId();
				String path = filter.getPath();
				newRow[0] = (new NamedLabel(uniqueId, path));

				ArrayList patterns = filter.getPatterns();
				int numPatterns = patterns.size();
				// A filter without patterns gets no row, yet it stays in filters.
				if (numPatterns > 0) {
					String platterns=(String)patterns.get(0);
					for (int j=1; j<numPatterns; j++) {
						platterns = platterns.concat(", "+patterns.get(j));
					}

					newRow[1] = platterns;

					model.addRow(newRow);		
				}

				table.setRowSelectionInterval(0, 0);
			}
		}
	}

	protected final void onCancel() {
	}
	
	/**
	 * With no rules left, the user must confirm: only a result of 0 goes on, and any other answer
	 * keeps the dialog open.
	 */
	protected final void performOk() {
		if(filters.size() == 0) {
			int ok = ChoiceDialog.showDialog(this, UIRes.K.getString("CONTINUE"),
					UIRes.K.getString("NO_FILTER_EXISTS_CONTINUE"));
			if(ok != 0)
				return;
		}

		filterSet.setRules(filters);
		super.closeDialog();
	}
}
