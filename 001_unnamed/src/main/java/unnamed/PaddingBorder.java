package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.border.EmptyBorder;

class PaddingBorder extends EmptyBorder
{
   private final MarqueePanel owner;

   PaddingBorder(MarqueePanel owner, int top, int left, int bottom, int right)
   {
      super(top, left, bottom, right);
      this.owner = owner;
   }

   public final void paintBorder(Component component, Graphics g, int x, int y, int width, int height)
   {
      Color color = g.getColor();
      g.setColor(this.owner.shadowColor);
      g.drawRect(x, y, width - 1, height - 1);
      g.setColor(color);
   }
}
