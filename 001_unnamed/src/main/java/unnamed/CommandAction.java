/*
 * Runs as a named Swing action that passes the node currently selected in the owner's
 * selectActions to the owner's markNodeSelected.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CommandAction extends AbstractAction
{

	private final RestoreDialog owner;

	/**
	 * s becomes the action's display name.
	 */
	CommandAction(RestoreDialog owner, String s)
	{
		super(s);
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e)
	{
		owner.markNodeSelected(owner.selectActions.getSelectedNode());
	}
}
