/*
 * Forwards clicks on the Delta Restore button to the owning frame's restore handler, keeping the
 * listener separate from the frame class.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DeltaBlockBeta_jbDeltaRestore_actionAdapter implements
		ActionListener {
	private DeltaBlockBeta owner;

	DeltaBlockBeta_jbDeltaRestore_actionAdapter(DeltaBlockBeta owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent e) {
		owner.jbDeltaRestore_actionPerformed(e);
	}

}
