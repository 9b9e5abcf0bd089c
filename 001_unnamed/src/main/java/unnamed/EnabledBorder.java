/*
 * A one-pixel border for ThemedButton, drawn in the owner's dark shadow colour when it is enabled
 * and in its shadow colour when disabled. Each edge stops one pixel short of the corners, so the
 * corners stay unpainted.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

@SuppressWarnings("serial")
class EnabledBorder
	extends AbstractBorder
{
	private final ThemedButton owner;
	
	EnabledBorder(ThemedButton param)
	{
		owner = param;
	}

	public final void paintBorder(Component comp, Graphics g, int x, int y, int width, int height)
	{
		// The caller's colour is saved and restored at the end, so the Graphics object is left as
		// it was passed in.
		Color oldColor = g.getColor();

		if (owner.isEnabled())
		{
			g.setColor(owner.darkShadowColor);
		}
		else
		{
			g.setColor(owner.shadowColor);
		}
		// Top edge from x+1 to x+width-2. On a 10-pixel-wide border this covers x+1 through x+8,
		// leaving both corner pixels empty.
		g.drawLine(x + 1, y, x + width - 2, y);
		g.drawLine(x, y + 1, x, y + height - 2);
		g.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
		g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);

		g.setColor(oldColor);
	}
}
