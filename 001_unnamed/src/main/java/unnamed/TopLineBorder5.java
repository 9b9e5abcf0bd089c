/*
 * Reserves empty-border insets and paints a single line along the top edge, in the owning dialog's
 * panel background color, read on each paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class TopLineBorder5 extends EmptyBorder
{
	private final OkCancelDialog dialog;

	TopLineBorder5(OkCancelDialog dialog, int top, int left, int bottom, int right)
    {
    	super(top, left, bottom, right);
    	this.dialog = dialog;
    }

    @Override
    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color tmp = g.getColor();
        g.translate(x, y);
        g.setColor(dialog.panelBackground);
        // The line runs from 0 to width - 1. For example, a 100-pixel-wide border covers columns 0
        // through 99.
        g.drawLine(0, 0, width - 1, 0);
        g.translate(-x, -y);

        g.setColor(tmp);
    }
}
