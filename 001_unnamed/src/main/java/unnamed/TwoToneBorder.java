/*
 * Paints a one-pixel border using the TextEditorBase's enabled or disabled border color, chosen
 * from source.isEnabled() rather than from the painted component.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class TwoToneBorder extends AbstractBorder {

    private final TextEditorBase source;

    TwoToneBorder(TextEditorBase source) {
        this.source = source;
    }

    public final void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        if (source.isEnabled()) {
            g.setColor(source.enabledBorderColor);
        } else {
            g.setColor(source.disabledBorderColor);
        }
        //draw the four sides, leaving the corners open
        g.drawLine(x + 1, y, x + width-2, y);
        g.drawLine(x, y+1, x, y + height-2);
        g.drawLine(x + 1, y + height-1, x + width-2, y + height-1);
        g.drawLine(x + width-1, y+1, x + width-1, y + height-2);
        // Restores the caller's color so later painting is unaffected.
        g.setColor(oldColor);
    }
}
