package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/** Marks the node selected in the dialog's file tree */
class ItemAction extends AbstractAction {
	private final RestoreDialog owner;

	/**
	 * Creates a new instance of ItemAction
	 * @param starter RestoreDialog
	 * @param label String
	 */
	ItemAction(RestoreDialog starter, String label) {
		super(label);
		this.owner = starter;
	}

	/**
	 * Passes the selected node of the file tree to the dialog
	 * @param evt ActionEvent
	 */
	public final void actionPerformed(ActionEvent evt) {
		// Calls deselectNode with the node currently selected in selectAllActions.
		this.owner.deselectNode(this.owner.selectAllActions.getSelectedNode());
	}
}
