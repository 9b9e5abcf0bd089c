/*
 * Table cell renderer for a LogDialog. Column 0 shows an icon for the info, warning or error text,
 * and columns 1 and 2 show padded text with the full text as a tooltip.
 */
package unnamed;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cell in the table.
 */
class StatusCellRenderer2 extends DefaultTableCellRenderer
{
    private final LogDialog model;

    StatusCellRenderer2(LogDialog model)
    {
        this.model = model;
    }

    public final Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
    {
        JLabel l = new JLabel();
        // DefaultTableCellRenderer returns itself, a JLabel, so one label is shared by every cell,
        // and passing false for hasFocus avoids the focus border. Because the label is reused,
        // each branch resets the icon it does not want.
        Component def = super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
        if (def instanceof JLabel)
        {
            l = (JLabel)def;
        }
        l.setFont(model.logTable.getFont());
        if (column == 0)
        {
            l.setHorizontalAlignment(SwingConstants.CENTER);
            l.setText("");
            // Compares the cell value with the dialog's level texts. The tooltip shows the
            // matching text because the cell text is cleared.
            if (model.infoText.equals(value))
            {
                l.setIcon(LogDialog.infoIcon);
                l.setToolTipText(model.infoText);
            }
            else if (model.warnText.equals(value))
            {
                l.setIcon(LogDialog.warnIcon);
                l.setToolTipText(model.warnText);
            }
            else if (model.errorText.equals(value))
            {
                l.setIcon(LogDialog.errorIcon);
                l.setToolTipText(model.errorText);
            }
        }
        else if (column == 1)
        {
            l.setHorizontalAlignment(SwingConstants.LEADING);
            l.setIcon(null);
            l.setToolTipText(l.getText());
            l.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        }
        else if (column == 2)
        {
            l.setHorizontalAlignment(SwingConstants.CENTER);
            l.setIcon(null);
            l.setToolTipText(l.getText());
            l.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        }
        return l;
    }
}
