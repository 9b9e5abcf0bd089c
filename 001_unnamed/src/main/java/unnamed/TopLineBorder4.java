/*
 * Border that keeps the given insets and paints a single line along the top edge in the owner's
 * panelColor, read on every paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Creates a border for the top of the panel.
 */
class TopLineBorder4 extends EmptyBorder
{
    private final TrialRegistrationDialog owner;

    TopLineBorder4(TrialRegistrationDialog owner, int top, int left, int bottom, int right)
    {
        super(top, left, bottom, right);
        this.owner = owner;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();
        g.setColor(owner.panelColor);
        // The line is drawn at y, the top row of the border area. The previous color is restored
        // afterwards so later painting is unaffected.
        g.drawLine(x, y, x + width, y);
        g.setColor(oldColor);
    }

}
