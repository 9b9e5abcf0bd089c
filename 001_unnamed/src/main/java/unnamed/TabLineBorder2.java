/*
 * Line border that draws a bottom line and, depending on the renderer's padding, a right-hand
 * divider. It reports five-pixel side insets and uses the line thickness for the top and bottom
 * insets.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

//========================================================================================================
class TabLineBorder2 extends LineBorder
{
    private final LogCellRenderer owner;

    TabLineBorder2(LogCellRenderer cr, Color color)
    {
        super(color);
        owner = cr;
    }

    public final void paintBorder
    (Component c, Graphics g, int x, int y, int width, int height)
    {
        Color oldColor = g.getColor();

        g.setColor(lineColor);

        // The bottom edge uses y + height - 1, the last pixel row inside the painted area.
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

        // The divider appears only when top padding is at least two less than bottom padding. For
        // example, top 2 and bottom 5 gives 2 < 4, so a line is drawn from y + 3 to y + height -
        // 4.
        if ( LogCellRenderer.getTopPadding(owner) < LogCellRenderer.getBottomPadding(owner) - 1 )
            g.drawLine(x + width - 1, y + 3, x + width - 1, y + height - 4);

        g.setColor(oldColor);
    }

    public final Insets getBorderInsets(Component c, Insets insets)
    {
        insets.right = 5;
        insets.left = 5;

        insets.top = insets.bottom = thickness;

        return insets;
    }//end getBorderInsets

}//end class TabLineBorder2
