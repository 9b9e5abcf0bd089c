/*
 * Disables the options panel's path field and browse button while the watched item is selected,
 * and re-enables them, moving focus to the field, when it is deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleEnableListener implements ItemListener {
	
	private final OptionsPanel panel;
	
	ToggleEnableListener(OptionsPanel panel) {
		this.panel = panel;
	}
	
	public final void itemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED)
		{
			panel.pathField.setEnabled(false);
			panel.browseButton.setEnabled(false);
		}
		else
		{
			panel.pathField.setEnabled(true);
			panel.browseButton.setEnabled(true);
			panel.pathField.requestFocus();
		}
	}
}
