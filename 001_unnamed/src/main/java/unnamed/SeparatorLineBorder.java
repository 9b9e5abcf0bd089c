package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.LineBorder;

/**
 * Line border that draws a bottom line and, for all but the last cell, a
 * separator line on the right.
 */

class SeparatorLineBorder extends LineBorder {
	
	// ------------------------------------------------------------------------
	//   v a r i a b l e s
	// ------------------------------------------------------------------------

	/**
	 * The reference to the parent object.
	 */
	
	private final StyledCellRenderer owner;

	// ------------------------------------------------------------------------
	//   c o n s t r u c t o r 
	// ------------------------------------------------------------------------

	/**
	 * The default constructor.
	 * 
	 * @param StyledCellRenderer owner
	 * @param Color lineColor
	 */
	
	SeparatorLineBorder(StyledCellRenderer owner, Color lineColor) {
		super(lineColor);
		this.owner = owner;
	}
	
	// ------------------------------------------------------------------------
	//   m e t h o d s 
	// ------------------------------------------------------------------------    
	
	/**
	 * Paint the border of the specified component with the specified position 
	 * and size. 
	 * 
	 * @param Component c
	 * @param Graphics g
	 * @param int x
	 * @param int y
	 * @param int w
	 * @param int h
	 */
	
	public final void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
		// draw the line
		Color oldColor = g.getColor();
		g.setColor(lineColor);
		g.drawLine(x, h + y - 1, x + w - 1, h + y - 1);
		if(StyledCellRenderer.getMinWidth(owner) < StyledCellRenderer.getMaxWidth(owner) - 1) {
			g.drawLine(x + w - 1, y + 3, x + w - 1, h + y - 4);
		}
		g.setColor(oldColor);
	}
	
	/**
	 * Measure the border and return the new insets using the previously set 
	 * insets object witch is passed as argument.
	 * 
	 * @param Component c
	 * @param Insets insets
	 * 
	 * @return Insets
	 */
	
	public final Insets getBorderInsets(Component c, Insets insets) {    	    	
		insets.right = 5;
		insets.left = 5;
		insets.top = insets.bottom = thickness;
		return insets;
	}  
}
