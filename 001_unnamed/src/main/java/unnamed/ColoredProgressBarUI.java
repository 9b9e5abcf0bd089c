package unnamed;

import java.awt.Color;

import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 * Paints the progress text in the selection colours of its ColoredProgressBar
 */
class ColoredProgressBarUI
	extends BasicProgressBarUI
{
	private final ColoredProgressBar owner;
	
	ColoredProgressBarUI(ColoredProgressBar owner)
	{
		super();
		this.owner = owner;
	}
	
	protected final Color getSelectionBackground()
	{
		return owner.selectionBackground;
	}
	
	protected final Color getSelectionForeground()
	{
		return owner.selectionForeground;
	}
}
