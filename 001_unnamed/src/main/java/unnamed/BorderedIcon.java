/*
 * An image icon, loaded from a URL, that paints a one-pixel outline over its image in the owner
 * checkbox's borderColor. Each edge stops one pixel short of the corners, so the four corner
 * pixels stay unpainted. For a 16x16 icon at 0,0, the top line runs from x=1 to x=14.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;

public class BorderedIcon extends ImageIcon
{
    private final LineBorderCheckBox owner;

    public BorderedIcon(LineBorderCheckBox owner, URL url)
    {
        super(url);
        this.owner = owner;
    }

    public final void paintIcon(Component component, Graphics g, int x, int y)
    {
        super.paintIcon(component, g, x, y);

        int w = this.getIconWidth();
        int h = this.getIconHeight();

        // The caller's colour is saved and restored afterwards. The owner's colour is read on
        // every paint, so a change to it shows on the next repaint.
        Color color = g.getColor();
        g.setColor(this.owner.borderColor);
        g.drawLine(x + 1, y,         x + w - 2, y);
        g.drawLine(x,     y + 1,     x,         y + h - 2);
        g.drawLine(x + 1, y + h - 1, x + w - 2, y + h - 1);
        g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);
        g.setColor(color);
    }
}
