/*
 * Border that keeps the insets given at construction and paints a one-pixel outline in the
 * PanelHost's color, read on every paint.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * Draws a box with cut corners around the component in the owner's color.
 */
class ThemeBorder extends EmptyBorder
{
    private final PanelHost theme;

    ThemeBorder(PanelHost theme, int top, int left, int bottom, int right)
    {
        super(top, left, bottom, right);
        this.theme = theme;
    }

    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();
        g.setColor(theme.color);
        g.translate(x, y);
        // The top and side lines stop one pixel short of the top corners, leaving them unpainted,
        // while the bottom line spans the full width. For width 10, the top line runs from x 1 to
        // 8.
        g.drawLine(1, 0, width - 2, 0);
        g.drawLine(0, 1, 0, height - 2);
        g.drawLine(0, height - 1, width - 1, height - 1);
        g.drawLine(width - 1, 1, width - 1, height - 2);
        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
