package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

/*
 *   Create a border that goes around the text and tick box.
 */
class CheckBoxBorder extends AbstractBorder
{
    private final ScrollPane owner;
    
    CheckBoxBorder(ScrollPane _owner)
    {
        owner = _owner;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();

        if (owner.isEnabled())
            g.setColor(owner.enabledColor);
        else
            g.setColor(owner.disabledColor);

        // Draw the four sides, leaving the corner pixels open.
        g.drawLine(x + 1, y, x + width - 2, y);
        g.drawLine(x, y + 1, x, y + height - 2);
        g.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);
        g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
        g.setColor(oldColor);
    }

}
