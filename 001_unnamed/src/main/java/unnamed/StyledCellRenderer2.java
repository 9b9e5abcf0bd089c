/*
 * Table cell renderer that paints cells in header style. It reuses the label from the default
 * renderer, sets the table's font and the dialog's header colours, and adds a TabLineBorder in the
 * panel colour. Static getters expose the stored left and right paddings.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

class StyledCellRenderer2 extends DefaultTableCellRenderer {
    private final int leftPadding;
    private final int rightPadding;
    private final BackupFilterDialog style;
    
    StyledCellRenderer2(BackupFilterDialog dlg, int left, int right) {
        super();
        this.style = dlg;
        leftPadding = left;
        rightPadding = right;
    }
    
    public final Component getTableCellRendererComponent (JTable t, Object value, 
            boolean isSelected, boolean hasFocus, int row, int column) {
        Component temp = super.getTableCellRendererComponent(t, value, isSelected, hasFocus, row, column);
        // Fallback label, used only when the default renderer returns something other than a
        // JLabel; in that case only String values get text.
        JLabel base = new JLabel();

        if (temp instanceof JLabel)
            base = (JLabel)temp;
        else if (value instanceof String)
            base.setText( (String) value );
        
        base.setFont( t.getFont() );
        // Made opaque so the header background colour is actually filled.
        base.setOpaque(true);
        base.setBackground( style.headerColor );
        base.setForeground( style.headerTextColor );
        // A new border is built on every call. It receives this renderer, whose paddings can be
        // read only through the static getters below.
        base.setBorder(new TabLineBorder(this, style.panelColor));
        return base;
    }

    static final int getLeftPadding(StyledCellRenderer2 renderer) {
        return renderer.leftPadding;
    }

    static final int getRightPadding(StyledCellRenderer2 renderer) {
        return renderer.rightPadding;
    }
}
