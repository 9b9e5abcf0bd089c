/*
 * Border with the given empty insets that draws a one-pixel line along its top edge in the host's
 * line color.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

/**
 * A border that draws a line at the top 
 */
class TopLineBorder3 extends EmptyBorder
{
  private final PanelHost color;
  
  TopLineBorder3(PanelHost color, int top, int left, int bottom, int right)
  {
    super(top, left, bottom, right);
    this.color = color;
  }
  
  @Override
  public final void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
    // The color is restored and the translation undone so that later painting with this Graphics
    // is not affected.
    Color temp = g.getColor();
    
    g.setColor(color.lineColor);
    g.translate(x, y);
    // Runs from 0 to width - 1, so a 100 pixel wide border covers pixels 0 through 99.
    g.drawLine(0, 0, width - 1, 0);
    g.translate(-x, -y);
    
    g.setColor(temp);
  }  
}
