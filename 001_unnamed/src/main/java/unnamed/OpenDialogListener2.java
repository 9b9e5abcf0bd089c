/*
 * Responds to each action event by creating a new LogDialog owned by the main frame and showing
 * it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener2 implements ActionListener
{
	private final MainFrame2 mainFrame;
	
	OpenDialogListener2(MainFrame2 mainFrame)
	{
		this.mainFrame = mainFrame;
	}	
	
	public final void actionPerformed(ActionEvent evt)
	{
		// A new dialog is built on every event rather than reusing an earlier one.
		LogDialog dialog = new LogDialog(mainFrame);
		dialog.setVisible(true);
	}
}
