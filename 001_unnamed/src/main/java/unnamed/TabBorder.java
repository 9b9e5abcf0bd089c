package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

class TabBorder extends LineBorder {
    
    private final ColoredCellRenderer owner;
    
    TabBorder(ColoredCellRenderer renderer, Color color) {
        super(color);
        owner = renderer;
    }
    
    public final void paintBorder(Component component, Graphics graphics, int posX, int posY, int width, int height) {
        Color graphicsColor = graphics.getColor();
        graphics.setColor(this.lineColor);
        
        graphics.drawLine(posX, posY + height - 1, posX + width - 1, posY + height - 1);
        if (ColoredCellRenderer.getColumnIndex(this.owner) < ColoredCellRenderer.getRowIndex(this.owner) - 1) {
            graphics.drawLine(posX + width - 1, posY + 3, posX + width - 1, posY + height - 4);
        }
        
        graphics.setColor(graphicsColor);
    }
    
    public final Insets getBorderInsets(Component component, Insets insets) {
        
        insets.right = 5;
        insets.left = 5;
        insets.top = insets.bottom = this.thickness;
        
        return insets;
    }
    
}
