/*
 * Restyles the default table cell label with colours from a BackupSourceDialog2 and a separator
 * border. It right-aligns column 1 and left-aligns every other column. It also carries min and max
 * widths, read through static accessors.
 */
package unnamed;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

class StyledCellRenderer extends DefaultTableCellRenderer
{

	StyledCellRenderer(BackupSourceDialog2 dialog, int min, int max)
	{
		this.style = dialog;
		this.minWidth=min;
		this.maxWidth=max;
	}

	public final Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected, boolean hasFocus, int row, int column)
	{
		
	
		Component cell = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row,column);
		// A fresh label is the fallback when the default component is not a JLabel; non-string
		// values then render empty.
		JLabel label = new JLabel();
		
		if ((cell instanceof JLabel))
		{
			label = (JLabel) cell;
		}
		else if (obj instanceof String)
		{
			label.setText((String) obj);
		}

		label.setFont(table.getFont());
		label.setOpaque(true);
		// Colours are the same whether or not the cell is selected or focused.
		label.setBackground(style.normalColor);
		label.setForeground(style.selectedColor);
		// A new border is created on every render call.
		label.setBorder(new SeparatorLineBorder(this, style.dividerColor));
		
			if(column==1)
			{
		
				label.setHorizontalAlignment(SwingConstants.RIGHT);
		
			}else
		
		
			 {
		
				label.setHorizontalAlignment(SwingConstants.LEFT);
		
			 }
		
		return label;
	}

	static final int getMinWidth(StyledCellRenderer renderer)
	{
		return renderer.minWidth;
	}

	static final int getMaxWidth(StyledCellRenderer renderer)
	{
		return renderer.maxWidth;
	}

	private final BackupSourceDialog2 style;
	private final int minWidth, maxWidth;
}
