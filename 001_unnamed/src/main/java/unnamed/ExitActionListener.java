/*
 * On any action event, hides and disposes the held logon dialog, then ends the whole JVM with
 * status zero.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitActionListener implements ActionListener {
	
	private final LogonDialog dialog;
	
	ExitActionListener(LogonDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		dialog.setVisible(false);
		dialog.dispose();
		System.exit(0);
	}
}
