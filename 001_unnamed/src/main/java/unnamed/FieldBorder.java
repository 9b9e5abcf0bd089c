/*
 * Draws a one-pixel outline around a component in the ComboBoxComponent's enabled or disabled
 * color, skipping the four corner pixels, and restores the caller's Graphics color afterwards.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class FieldBorder
	extends AbstractBorder
{
	private final ComboBoxComponent cmp;

	FieldBorder(ComboBoxComponent c)
	{
		this.cmp = c;
	}

	public final void paintBorder(Component c, Graphics g, int w, int h,
				int twidth, int theight)
	{
		Color savedColor = g.getColor();
		if (cmp.isEnabled())
		{
			g.setColor(cmp.enabledColor);
		}
		else
		{
			g.setColor(cmp.disabledColor);
		}
		// The parameters named w and h are the x and y origin; every edge stops one pixel short of
		// both ends, so with origin 0,0 and twidth 10 the top edge covers x 1 to 8.
		g.drawLine(w+1,h,w+twidth-2,h);
		g.drawLine(w,h+1,w,h+theight-2);
		g.drawLine(w+1,h+theight-1,w+twidth-2,h+theight-1);
		g.drawLine(w+twidth-1,h+1,w+twidth-1,h+theight-2);

		g.setColor(savedColor);
	}
}
