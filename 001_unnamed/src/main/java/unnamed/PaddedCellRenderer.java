/*
 * A table cell renderer that never paints the focus state and gives every cell two pixels of empty
 * padding.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

@SuppressWarnings("serial")
class PaddedCellRenderer
	extends DefaultTableCellRenderer
{
	private final BackupFilterDialog owner;
	
    PaddedCellRenderer(BackupFilterDialog param)
    {
    	owner = param;
    }

    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
        // hasFocus is passed as false, so the focused cell looks like any other cell.
        Component comp = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        if (comp instanceof DefaultTableCellRenderer) {
            DefaultTableCellRenderer cell = (DefaultTableCellRenderer) comp;
            // The padding border replaces whatever border the superclass set for this cell.
            cell.setBorder(new EmptyBorder(2, 2, 2, 2));
        }
        return comp;
    }
}
