/*
 * Toggles RestoreDialog controls on the watched item. When it is selected, the path field and
 * browse button are disabled and originalLocationButton is enabled; when it is deselected, the
 * reverse happens.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ModeToggleListener
	implements ItemListener
{
	private final RestoreDialog owner;

	 ModeToggleListener(RestoreDialog owner) {
	 	this.owner = owner;
	 }

	public final void itemStateChanged(ItemEvent ev) {
		if (ev.getStateChange() == ItemEvent.SELECTED) {
			owner.pathField.setEnabled(false);
			owner.browseButton.setEnabled(false);
			owner.originalLocationButton.setEnabled(true);
		}else {
			owner.pathField.setEnabled(true);
			owner.browseButton.setEnabled(true);
			owner.originalLocationButton.setEnabled(false);
		}

	}
}
