/*
 * Draws a one-pixel outline in the owning button's shadow color, then restores the previous color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class InsetLineBorder extends AbstractBorder {
   private final IconButton2 button;

   InsetLineBorder(IconButton2 button) {
      this.button = button;
   }

   public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
      Color orig = g.getColor();
      g.setColor(this.button.shadowColor);
      // Each edge stops one pixel short of both ends, so the corners stay unpainted; with x=0 and
      // w=10 the top edge covers x from 1 to 8.
      g.drawLine(x + 1, y, x + w - 2, y);
      g.drawLine(x, y + 1, x, y + h - 2);
      g.drawLine(x + 1, y + h - 1, x + w - 2, y + h - 1);
      g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);
      g.setColor(orig);
   }
}
