/*
 * Forwards every action event to MainFrame2.invokeHelp with the frame given at construction,
 * ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHandler
	implements ActionListener
{
	private final MainFrame2 owner;

	ActionHandler(MainFrame2 owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		MainFrame2.invokeHelp(owner);
	}
}
