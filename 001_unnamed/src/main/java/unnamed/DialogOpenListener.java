/*
 * Opens a new MainFrameDialog on the owner frame each time the mouse is clicked on the component
 * this listener is attached to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class DialogOpenListener extends MouseAdapter
{
	private final MainFrame2 owner;

	DialogOpenListener(MainFrame2 owner)
	{
		this.owner = owner;
	}

	public void mouseClicked(MouseEvent e)
	{
		MainFrameDialog dSBS = new MainFrameDialog(owner);
		dSBS.setVisible(true);
	}
}
