/*
 * Empty border that keeps the given padding and also draws a one-pixel line along its bottom edge
 * in the owning MainFrame2's accent color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class BottomLineBorder2 extends EmptyBorder
{
    private final MainFrame2 owner;

    BottomLineBorder2(MainFrame2 owner, int topPadding, int leftPadding, int bottomPadding, int rightPadding)
    {
        super(topPadding, leftPadding, bottomPadding, rightPadding);
        this.owner = owner;
    }

    /**
     * Translating to (x, y) lets the line use local coordinates, from 0 to width - 1 on row height
     * - 1; the translation and the original color are restored afterwards so later painting on the
     * shared Graphics is unaffected.
     */
    public final void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
    {
        Color oldColor = graphics.getColor();

        graphics.translate(x, y);
        graphics.setColor(this.owner.accentColor);

        graphics.drawLine(0, height - 1, width - 1, height - 1);
        graphics.translate(-x, -y);

        graphics.setColor(oldColor);
    }
}
