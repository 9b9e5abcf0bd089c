/*
 * Swing action that, when fired, asks the host dialog to reset whatever node its selection group
 * currently reports.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ApplyAction extends AbstractAction {

	ApplyAction(BackupSourceDialog2 panel, String name) {
		super(name);
		host = panel;
	}

	public final void actionPerformed(ActionEvent e) {
		host.resetNode(host.selectGroup.getSelectedNode());
	}

	private final BackupSourceDialog2 host;
}
