/*
 * Routes any action event to the owning LogonDialog's collectAndLogon, ignoring the event's source
 * and details.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener
	implements ActionListener
{
	private final LogonDialog owner;

	ButtonActionListener(LogonDialog owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		owner.collectAndLogon();
	}
}
