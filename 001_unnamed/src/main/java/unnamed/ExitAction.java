/*
 * When fired, closes the trial registration dialog and then ends the whole JVM with exit status 0.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ExitAction
	implements java.awt.event.ActionListener
{
	private final TrialRegistrationDialog frame;

	ExitAction(TrialRegistrationDialog param)
	{
		frame = param;
	}

	public final void actionPerformed(ActionEvent ev)
	{
		// The dialog is hidden and disposed before System.exit.
		frame.setVisible(false);
		frame.dispose();
		System.exit(0);
	}
}
