/*
 * Forwards every action event it receives to the dialog's onReplace method; the event itself is
 * never read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
	private final FileReplaceDialog dialog;

	ActionForwarder(FileReplaceDialog dialog)
	{
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent event)
	{
		dialog.onReplace();
	}
}
