package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

/**
 * Class to override the {@link JLabel} class method getPreferredSize();
 */

class FixedWidthLabel extends JLabel {

	// --------------------------------------------------------------------
    //   v a r i a b l e s
    // --------------------------------------------------------------------
	
	/**
	 * A reference to the parent object.
	 */
	
	private final StartupChecks owner;
	
	// --------------------------------------------------------------------
    //   c o n s t r u c t o r
    // --------------------------------------------------------------------
	
	/**
	 * Constructs a label whose width is taken from the owner.
	 * 
	 * @param StartupChecks owner
	 */
	
	FixedWidthLabel(StartupChecks owner) {
		super();
		this.owner = owner;
	}
	
	// --------------------------------------------------------------------
    //   m e t h o d s
    // --------------------------------------------------------------------
	
	/**
	 * The local version of the method to get the preferred size of the 
	 * label. Instead of measuring the width of the text, it uses the width
	 * as specified by {@link StartupChecks#labelWidth} and a fixed height.
	 * 
	 * @return Dimension
	 */
	
	public final Dimension getPreferredSize() {
		Dimension d = super.getPreferredSize();
		d.height = 200;
		d.width = owner.labelWidth;
		return d;
	}
}
