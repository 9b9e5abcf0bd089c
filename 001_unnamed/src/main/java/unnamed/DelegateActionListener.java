/*
 * Forwards every action event to MainFrame2.invokeDialog with the frame given at construction,
 * ignoring the event itself.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegateActionListener implements ActionListener {
	
	private final MainFrame2 frame;
	
	DelegateActionListener(MainFrame2 frame) {
		this.frame = frame;
	}
	
	public final void actionPerformed(ActionEvent evt) {
		MainFrame2.invokeDialog(frame);
	}
}
