/*
 * Forwards each action event it receives to performOk on the OkCancelDialog it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionListener implements ActionListener {
	
	private final OkCancelDialog dialog;
	
	SaveActionListener(OkCancelDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void actionPerformed(ActionEvent ae) {
		dialog.performOk();
	}
}
