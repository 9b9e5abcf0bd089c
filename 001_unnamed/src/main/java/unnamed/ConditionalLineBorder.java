/*
 * Padding border that draws a bottom line in the LogonDialog's accent color once the dialog's
 * initialized flag is set; before that it paints nothing but still reserves the padding.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class ConditionalLineBorder extends EmptyBorder
{
    private final LogonDialog owner;

    ConditionalLineBorder(LogonDialog owner, int topPadding, int leftPadding, int bottomPadding, int rightPadding)
    {
        super(topPadding, leftPadding, bottomPadding, rightPadding);
        this.owner = owner;
    }

    public final void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        // The flag is checked on every paint, so the line appears on the first repaint after it
        // turns true.
        if (!this.owner.initialized)
        {
            return;
        }

        Color oldColor = graphics.getColor();
        graphics.setColor(this.owner.accentColor);

        graphics.drawLine(x, y + height - 1, x + width, y + height - 1);
        graphics.setColor(oldColor);
    }
}
