/*
 * Keeps the insets of an EmptyBorder but paints a one-pixel rectangle in the owner's borderColor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class FileTreeEmptyBorder extends EmptyBorder
{
  private final StartupChecks owner;

  FileTreeEmptyBorder(StartupChecks owner, int top, int left, int bottom, int right)
  {
    super(top, left, bottom, right);
    this.owner = owner;
  }

  public final void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    Color previousColor = graphics.getColor();

    // Translating puts the rectangle at the border origin; width-1 and height-1 keep its far edges
    // inside.
    graphics.translate(x, y);
    graphics.setColor(this.owner.borderColor);
    graphics.drawRect(0, 0, width - 1, height - 1);
    graphics.translate(-x, -y);
    graphics.setColor(previousColor);
  }
}
