/*
 * Button listener that deletes the filter behind the table's selected row, then has the dialog
 * refresh its table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveSelectedAction implements ActionListener {

	RemoveSelectedAction(BackupFilterDialog panel) {
		this.panel = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		int row = panel.table.getSelectedRow();
		// getSelectedRow gives -1 when no row is selected, so the click is ignored.
		if (row == -1) {
			return;
		}
		// Column 0 holds a NamedLabel whose name is the filter's unique id; only the first
		// matching filter is removed.
		String id = ((NamedLabel) panel.table.getModel().getValueAt(row, 0)).getName();
		for (int i = 0, n = panel.filters.size(); i < n; i++) {
			if (id.equals(((FileFilter) panel.filters.get(i)).getUniqueId())) {
				panel.filters.remove(i);
				break;
			}
		}
		panel.refreshTable();

	}

	private final BackupFilterDialog panel;
}
