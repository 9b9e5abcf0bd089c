/*
 * A JLabel that ignores background colours supplied by the look and feel.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

@SuppressWarnings("serial")
class PlainLabel
	extends JLabel
{
	private final um owner;
	
	PlainLabel(um param)
	{
		owner = param;
	}
	
	public final void setBackground(Color newColor)
	{
		// A ColorUIResource marks a look-and-feel default, so only colours set explicitly by the
		// application are kept as the label's background.
		if (newColor instanceof ColorUIResource)
		{
			newColor = null;
		}
		super.setBackground(newColor);
	}
}
