/*
 * Renders each table cell as an opaque, centered label in the table's font, using the foreground
 * and background colors held by the given RestoreLogDialog and a TabBorder built from this
 * renderer and the dialog's selection color. The column and row indexes given at construction
 * never change and are read through the static accessors.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.SwingConstants;

class ColoredCellRenderer extends DefaultTableCellRenderer
{
	private final int columnIndex;
	private final int rowIndex;
	private final RestoreLogDialog theme;

	ColoredCellRenderer(RestoreLogDialog theme, int columnIndex, int rowIndex)
	{
		this.theme = theme;
		this.columnIndex = columnIndex;
		this.rowIndex = rowIndex;
	}

	public final java.awt.Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row,
				column);
		// Fallback label used only when the superclass component is not a JLabel; it gets the
		// value's text only when the value is a String.
		JLabel jlabel = new JLabel();
		if (component instanceof JLabel)
			jlabel = (JLabel) component;
		else if (value instanceof String)
			jlabel.setText((String) value);
		jlabel.setFont(table.getFont());
		jlabel.setOpaque(true);
		// These colors are applied after the superclass call, so the isSelected and hasFocus flags
		// do not change a cell's colors.
		jlabel.setBackground(theme.colorBackground);
		jlabel.setForeground(theme.colorForeground);
		jlabel.setBorder(new TabBorder(this, theme.colorSelection));
		jlabel.setHorizontalAlignment(SwingConstants.CENTER);
		return jlabel;
	}

	static final int getColumnIndex(ColoredCellRenderer coloredcellrenderer)
	{
		return coloredcellrenderer.columnIndex;
	}

	static final int getRowIndex(ColoredCellRenderer coloredcellrenderer)
	{
		return coloredcellrenderer.rowIndex;
	}
}
