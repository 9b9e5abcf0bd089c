/*
 * Renders log table cells for a RestoreLogDialog, using that dialog's font, status texts and
 * icons. Column 0 shows an icon and tooltip for the info, warn or error text instead of the text
 * itself. Columns 1 and 2 keep their text, left- and center-aligned, with the same text as tooltip
 * and 4-pixel side padding.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.SwingConstants;

class StatusCellRenderer extends DefaultTableCellRenderer {

	StatusCellRenderer(RestoreLogDialog panel) {
		this.statusPanel = panel;
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		JLabel label = new JLabel();
		// Focus is always passed as false, so a focused cell gets no focus border from the
		// superclass.
		Component comp = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		if (comp instanceof JLabel) {
			label = (JLabel) comp;
		}
		label.setFont(statusPanel.logTable.getFont());
		if (column == 0) {
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setText(""); //$NON-NLS-1$
			// The value is compared with each status text in turn; a match sets the matching icon
			// and uses that text as the tooltip.
			if (statusPanel.infoText.equals(value)) {
				label.setIcon(RestoreLogDialog.infoIcon);
				label.setToolTipText(statusPanel.infoText);
			} else if (statusPanel.warnText.equals(value)) {
				label.setIcon(RestoreLogDialog.warnIcon);
				label.setToolTipText(statusPanel.warnText);
			} else if (statusPanel.errorText.equals(value)) {
				label.setIcon(RestoreLogDialog.errorIcon);
				label.setToolTipText(statusPanel.errorText);
			}
		} else if (column == 1) {
			label.setHorizontalAlignment(SwingConstants.LEADING);
			label.setIcon(null);
			label.setToolTipText(label.getText());
			label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		} else if (column == 2) {
			label.setHorizontalAlignment(SwingConstants.CENTER);
			label.setIcon(null);
			label.setToolTipText(label.getText());
			label.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
		}
		return label;
	}

	private final RestoreLogDialog statusPanel;
}
