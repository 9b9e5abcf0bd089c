/*
 * Forwards clicks on the Full Backup button to the owning frame's full-backup handler, keeping the
 * listener separate from the frame class.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DeltaBlockBeta_jbFullBackup_actionAdapter implements ActionListener {
	private DeltaBlockBeta owner;

	DeltaBlockBeta_jbFullBackup_actionAdapter(DeltaBlockBeta owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		owner.jbFullBackup_actionPerformed(e);
	}
}
