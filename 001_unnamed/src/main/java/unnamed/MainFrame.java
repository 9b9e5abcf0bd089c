package unnamed;

import java.awt.Dimension;

import javax.swing.JFrame;

public class MainFrame extends JFrame {
	private Dimension preferredSize = new Dimension(330, 0);

	/**
	 * Packs and positions the frame before showing it
	 * @param visible boolean
	 */
	public void setVisible(boolean visible) {
		if (visible) {
			pack();
			applyLayout();
		}
		super.setVisible(visible);
	}

	/** Centers the frame on the screen */
	public final void applyLayout() {
		WindowUtil.centerOnScreen(this);
	}
}
