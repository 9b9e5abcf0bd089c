/*
 * Paints a header cell border as a bottom line plus a right-hand separator, using the index and
 * count from the owning HeaderCellRenderer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

class FileTreeLineBorder extends LineBorder
{
  private final HeaderCellRenderer owner;

  FileTreeLineBorder(HeaderCellRenderer owner, Color color)
  {
    super(color);
    this.owner = owner;
  }

  public final void paintBorder(Component component, Graphics graphics, int x, int y, int width, int height)
  {
    Color previousColor = graphics.getColor();

    graphics.setColor(this.lineColor);
    graphics.drawLine(x, y + height - 1, x + width - 1, y + height - 1);

    // Separator on the right of every segment except the last
    if (HeaderCellRenderer.getIndex(this.owner) < HeaderCellRenderer.getCount(this.owner) - 1) {
      // Separator is inset three pixels from top and bottom; with height 20 it runs from y+3 to
      // y+16.
      graphics.drawLine(x + width - 1, y + 3, x + width - 1, y + height - 4);
    }

    graphics.setColor(previousColor);
  }

  public final Insets getBorderInsets(Component component, Insets insets)
  {
    // Fixed five-pixel side padding; top and bottom use the line thickness.
    insets.right = 5;
    insets.left = 5;
    insets.top = (insets.bottom = this.thickness);
    return insets;
  }
}
