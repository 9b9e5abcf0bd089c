/*
 * Paints a one-pixel rectangle around the component in the owning ColoredProgressBar's
 * shadowColor, then restores the Graphics colour.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class ButtonBorder extends AbstractBorder
{
	ButtonBorder(ColoredProgressBar coloredProgressBar)
	{
		this.owner=coloredProgressBar;
	}

	public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
	{
		Color oldcolor = g.getColor();
		g.setColor(owner.shadowColor);
		// Subtracting one keeps the right and bottom edges inside the bounds.
		g.drawRect(x, y, width-1, height-1);
		g.setColor(oldcolor);
	}

	private final ColoredProgressBar owner;
}
