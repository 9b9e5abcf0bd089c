/*
 * A border that draws a one-pixel outline with the corner pixels left out. It uses the owner's
 * borderColor while the owner is enabled and its shadowColor otherwise.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class ButtonBorder2 extends AbstractBorder
{
    private final ShadedTextField owner;

    ButtonBorder2(ShadedTextField owner)
    {
        this.owner = owner;
    }

    public final void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
    {
        Color color = g.getColor();
        // The enabled state comes from the owning ShadedTextField, not from the component passed
        // in for painting.
        if (owner.isEnabled()) g.setColor(owner.borderColor);
        else g.setColor(owner.shadowColor);
        g.drawLine(x + 1, y, x + width - 2, y);
        g.drawLine(x, y + 1, x, y + height - 2);
        g.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
        g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
        g.setColor(color);
    }
}
