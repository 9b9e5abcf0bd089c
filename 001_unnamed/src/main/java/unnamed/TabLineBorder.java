/*
 * Draws only a bottom line for StyledCellRenderer2 cells, plus a right-edge divider inset 3 pixels
 * at the top and 4 at the bottom. The divider is drawn only when the owner's left padding is less
 * than its right padding minus one. Insets are fixed at 5 horizontally and the line thickness
 * vertically.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

class TabLineBorder extends LineBorder
{
	TabLineBorder(StyledCellRenderer2 styledcellrenderer2, Color color)
	{
		super(color);
		this.owner = styledcellrenderer2;
	}

	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color c2 = g.getColor();
		g.setColor(lineColor);
		g.drawLine(x, y + height - 1, x + width, y + height - 1);
		if (StyledCellRenderer2.getLeftPadding(owner) < StyledCellRenderer2.getRightPadding(owner) - 1)
			g.drawLine(x + width - 1, y + 3, x + width - 1, y + height - 4);
		g.setColor(c2);
	}

	/**
	 * Overwrites and returns the passed Insets, so no new object is allocated per call.
	 */
	public final Insets getBorderInsets(Component c, Insets i)
	{
		i.right = 5;
		i.left = 5;
		i.top = i.bottom = thickness;
		return i;
	}

	private final StyledCellRenderer2 owner;
}
