/*
 * A JLabel with a plain 12-point Dialog font, a transparent background and, where available, a
 * brand-configured text colour.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * StyledLabel2 represents a <code>JLabel</code> with custom brand properties.
 * 
 * @see JLabel
 */
public class StyledLabel2 extends JLabel {

	public StyledLabel2() {
		super();
		this.initLabel();
	}

	public StyledLabel2(String text) {
		super(text);
		this.initLabel();
	}

	private final void initLabel() {
		setFont(new Font("Dialog", Font.PLAIN, 12));
		setOpaque(false);
		ThemeParser bc = IconImages.getBrandConfig();
		// With no brand config, the label keeps its default foreground.
		if (bc != null) {
			setForeground(bc.getTitledGroupFooterText());
		}
	}

}
