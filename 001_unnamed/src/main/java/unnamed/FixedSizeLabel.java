/*
 * Label whose preferred size is always 468 by 61 pixels, whatever its content.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

class FixedSizeLabel extends JLabel {
	
	private final MainFrame2 frame2;

	FixedSizeLabel(MainFrame2 frame2) {
		this.frame2 = frame2;
	}

	public final Dimension getPreferredSize() {
		return new Dimension(468, 61);
	}
}
