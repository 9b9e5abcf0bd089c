/*
 * Keeps the border of an IconButton2 in step with the pointer: entering or clicking sets the
 * owner's hover border and leaving sets its empty border. Every handler returns at once while the
 * owner is disabled, and press and release do nothing.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

class BorderHighlightListener implements MouseListener
{
	private final IconButton2 owner;

	BorderHighlightListener(IconButton2 owner)
	{
		this.owner = owner;
	}

	public final void mouseClicked(MouseEvent e)
	{
		if(!this.owner.isEnabled())
			return;
		
		this.owner.setBorder(this.owner.hoverBorder);
	}
	
	public final void mousePressed(MouseEvent e){}
	public final void mouseReleased(MouseEvent e){}
	
	public final void mouseEntered(MouseEvent e)
	{
		if(!this.owner.isEnabled())
			return;
		
		this.owner.setBorder(this.owner.hoverBorder);
	}
	
	public final void mouseExited(MouseEvent e)
	{
		if(!this.owner.isEnabled())
			return;
		
		this.owner.setBorder(this.owner.emptyBorder);
	}
}
