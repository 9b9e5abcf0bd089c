package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickHandler2 extends MouseAdapter {
	private final LinkStatusPanel linkField;

	/**
	 * Creates a new instance of ClickHandler2
	 * @param str LinkStatusPanel
	 */
	ClickHandler2(LinkStatusPanel str) {
		this.linkField = str;
	}

	public final void mouseClicked(MouseEvent e) {
		LinkStatusPanel.openLink(this.linkField, this.linkField.status);
	}
}
