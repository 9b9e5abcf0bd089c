/*
 * Empty border that keeps its insets and paints a single vertical line along its left edge in the
 * owning frame's bgColor.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class LeftLineBorder
  extends EmptyBorder
{
  private final MainFrame2 owner;
  
  LeftLineBorder(MainFrame2 mainframe2, int i, int j, int k, int l)
  {
    super(i, j, k, l);
    
    owner = mainframe2;
  }
  

  public final void paintBorder(Component component, Graphics graphics, int i, int j, int k, int l)
  {
    Color color = graphics.getColor();
    graphics.setColor(owner.bgColor);
    // Translating lets the line be drawn at x=0; translating back and restoring the colour leave
    // the Graphics as they were for later painting.
    graphics.translate(i, j);
    graphics.drawLine(0, 0, 0, l - 1);
    graphics.translate(-i, -j);
    graphics.setColor(color);
  }
}
