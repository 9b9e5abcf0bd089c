/*
 * Image icon that paints its image and then a one-pixel frame over its edge, colored with the
 * style's dark shadow color while the style is enabled and its plain shadow color otherwise,
 * restoring the previous graphics color afterwards.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.net.URL;

import javax.swing.ImageIcon;

public class BevelIcon extends ImageIcon
{
  private final TriStateCheckBox style;

  public BevelIcon(TriStateCheckBox style, URL url)
  {
    super(url);
    this.style = style;
  }

  public final void paintIcon(Component c, Graphics g, int x, int y) {
    super.paintIcon(c, g, x, y);
    int width = getIconWidth();
    int height = getIconHeight();

    Color oldColor = g.getColor();
    if (this.style.enabled) {
      g.setColor(this.style.darkShadowColor);
    } else {
      g.setColor(this.style.shadowColor);
    }
    // Each side stops one pixel short of the corners, so the corners stay open; for a
    // 16-pixel-wide icon the top line runs from x+1 to x+14.
    g.drawLine(x + 1, y, x + width - 2, y);
    g.drawLine(x, y + 1, x, y + height - 2);
    g.drawLine(x + 1, y + height - 1, x + width - 2, y + height - 1);

    g.drawLine(x + width - 1, y + 1, x + width - 1, y + height - 2);
    g.setColor(oldColor);
  }
}
