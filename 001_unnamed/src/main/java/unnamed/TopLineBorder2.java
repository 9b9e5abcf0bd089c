/*
 * Empty border that keeps its insets and draws one line across the top edge in the owner's
 * textColor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class TopLineBorder2 extends EmptyBorder
{
    private final LinkStatusPanel owner;

    TopLineBorder2(LinkStatusPanel owner, int top, int left, int bottom, int right)
    {
        super(top, left, bottom, right);
        this.owner = owner;
    }

    public final void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        Color color = g.getColor();
        // The translate makes the line coordinates relative to the border's origin. The reverse
        // translate and the colour restore leave the Graphics as they were.
        g.translate(x, y);
        g.setColor(this.owner.textColor);
        g.drawLine(0, 0, width - 1, 0);
        g.translate(-x, -y);
        g.setColor(color);
    }
}
