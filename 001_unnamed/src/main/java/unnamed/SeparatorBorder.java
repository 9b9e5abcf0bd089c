/*
 * Border that draws one vertical line down its left edge, one pixel in from top and bottom, in the
 * owning button's enabled or disabled palette color, then restores the previous graphics color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.AbstractBorder;

class SeparatorBorder extends AbstractBorder
{
  private final ColorArrowButton owner;

  SeparatorBorder(ColorArrowButton owner)
  {
    this.owner = owner;
  }

  public final void paintBorder(Component component, Graphics g, int x, int y, int width, int height) {
    Color oldColor = g.getColor();
    if (this.owner.isEnabled()) {
      g.setColor(ColorArrowButton.getPalette(this.owner).enabledColor);
    } else {
      g.setColor(ColorArrowButton.getPalette(this.owner).disabledColor);
    }
    g.drawLine(x, y + 1, x, y + height - 2);
    g.setColor(oldColor);
  }
}
