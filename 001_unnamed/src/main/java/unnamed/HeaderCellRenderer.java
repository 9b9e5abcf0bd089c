package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.SwingConstants;

/**
 * Column header of the backup log table, in the colors of the log dialog,
 * with a separator on the right of every column but the last.
 */
@SuppressWarnings("serial")
class HeaderCellRenderer extends DefaultTableCellRenderer
{
	private final int columnIndex;
	private final int columnCount;
	private final LogDialog owner;

	HeaderCellRenderer(LogDialog owner, int columnIndex, int columnCount)
	{
		this.owner = owner;
		this.columnIndex = columnIndex;
		this.columnCount = columnCount;
	}

	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		JLabel label = new JLabel();
		if (component instanceof JLabel)
			label = (JLabel) component;
		else if (value instanceof String)
			label.setText((String) value);
		label.setFont(table.getFont());
		label.setOpaque(true);
		label.setBackground(owner.backgroundColor);
		label.setForeground(owner.foregroundColor);
		label.setBorder(new FileTreeLineBorder(this, owner.borderColor));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		return label;
	}

	static final int getIndex(HeaderCellRenderer renderer)
	{
		return renderer.columnIndex;
	}

	static final int getCount(HeaderCellRenderer renderer)
	{
		return renderer.columnCount;
	}
}
