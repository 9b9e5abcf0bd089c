/*
 * A label that always reports a fixed preferred size of 468 by 61 pixels.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JLabel;

class BannerLabel extends JLabel {

	private final LinkStatusPanel owner;
	
	BannerLabel(LinkStatusPanel _owner)
	{
	    owner = _owner;
	}
	
    public final Dimension getPreferredSize()
    {
        return new Dimension(468, 61);
    }
}
