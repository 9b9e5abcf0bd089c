/*
 * Empty border that keeps its insets and paints one horizontal line along its top edge in the
 * owning LogonDialog's foregroundColor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class TopLineBorder
  extends EmptyBorder
{
  private final LogonDialog owner;
  
  TopLineBorder(LogonDialog logondialog, int i, int j, int k, int l)
  {
    super(i, j, k, l);
    
    owner = logondialog;
  }
  

  public final void paintBorder(Component component, Graphics graphics, int i, int j, int k, int l)
  {
    Color color = graphics.getColor();
    graphics.setColor(owner.foregroundColor);
    // The line runs from x to x plus width at the border's top y; the previous colour is restored
    // so other painting is unaffected.
    graphics.drawLine(i, j, i + k, j);
    graphics.setColor(color);
  }
}
