/*
 * Passes window-closing events to the frame's own handler, which hides and disposes the window and
 * then terminates the JVM.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DeltaBlockBeta_this_windowAdapter extends WindowAdapter {
	private DeltaBlockBeta owner;

	DeltaBlockBeta_this_windowAdapter(DeltaBlockBeta owner) {
		this.owner = owner;
	}

	/**
	 * windowClosing
	 *
	 * @param e
	 *            WindowEvent
	 */
	public final void windowClosing(WindowEvent e) {
		owner.this_windowClosing(e);
	}
}
