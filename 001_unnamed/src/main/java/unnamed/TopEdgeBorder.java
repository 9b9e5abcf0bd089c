/*
 * Reserves insets like an empty border, but also draws a one-pixel line along the top edge in the
 * shared line color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class TopEdgeBorder extends EmptyBorder
{
	private final LineColors colors;

	TopEdgeBorder(LineColors colors, int top, int left, int bottom, int right)
    {
		super(top, left, bottom, right);
		this.colors = colors;
	}

    @Override
    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color tmp = g.getColor();
        // The translation and the original color are both undone afterwards, so later painting
        // with this Graphics is unaffected.
        g.translate(x, y);
        g.setColor(colors.lineColor);
        g.drawLine(0, 0, (width-1), 0);
        g.translate(-x, -y);
        g.setColor(tmp);
    }
}
