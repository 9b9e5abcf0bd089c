/*
 * Border that draws lines along the top and bottom edges in the panel's lineColor and leaves the
 * left and right sides undrawn.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class TopBottomLineBorder extends AbstractBorder {
    private final StartupChecks style;
    
    TopBottomLineBorder(StartupChecks panel) {
        super();
        style = panel;
    }
    
    public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        Color oldColor = g.getColor();
        // Translating to the border origin lets both lines run from 0 to width-1; the translation
        // and colour are undone afterwards so later painting is unaffected.
        g.translate(x, y);
        g.setColor(style.lineColor);
        g.drawLine(0,0,width-1,0);
        g.drawLine(0,height-1,width-1,height-1);
        g.translate(-x, -y);
        g.setColor(oldColor);
    }
}
