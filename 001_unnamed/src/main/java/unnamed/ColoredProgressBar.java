/*
 * Builds a progress bar whose insets, preferred height, colours and painting come from its own
 * fields. The border and the UI delegate are created in field initializers with a reference to
 * this bar, then installed by the constructor. The setters only store new values. Nothing in this
 * class repaints or revalidates after they change.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JProgressBar;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.plaf.basic.BasicProgressBarUI;

/**
 *  ColoredProgressBar is a progress bar with its own border, colours and height
 */
public class ColoredProgressBar
	extends JProgressBar
{
	/**
	 * UIManager.getColor returns null when the look and feel has no such key, so these defaults
	 * can be null.
	 */
	protected Color selectionBackground
	= UIManager.getColor("ProgressBar.selectionBackground");
	
	protected Color selectionForeground
	= UIManager.getColor("ProgressBar.selectionForeground");
	
	protected Color shadowColor
	= UIManager.getColor("ProgressBar.shadow");
	
	/**
	 * A negative value tells getPreferredSize to keep the superclass height.
	 */
	protected int barHeight = 18;
	
	protected Insets borderInsets = new Insets(0, 1, 0, 1);
	
	/**
	 * Field initializers run before the constructor body, so the border and the UI get this bar
	 * before it is fully built.
	 */
	protected AbstractBorder border = new ButtonBorder(this);
	
	protected BasicProgressBarUI barUi = new ColoredProgressBarUI(this);
	
	public ColoredProgressBar()
	{
		super();
		setBorder(border);
		setStringPainted(true);
		setUI(barUi);
		setValue(0);
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}
	
	/**
	 * Returns the shared field object itself, so a caller that edits the result changes the insets
	 * of this bar.
	 */
	public final Insets getInsets()
	{
		return borderInsets;
	}
	
	/**
	 * The passed Insets is neither filled nor returned. The same field object comes back, as in
	 * getInsets().
	 */
	public final Insets getInsets(Insets insets)
	{
		return borderInsets;
	}
	
	/**
	 * Width always comes from the superclass. With the default barHeight of 18, only the height is
	 * forced to 18.
	 */
	public final Dimension getPreferredSize()
	{
		Dimension preferredSize = super.getPreferredSize();
		if (barHeight < 0)
			return preferredSize;
		else
		{
			preferredSize.height = barHeight;
			return preferredSize;
		}
	}
	
	public final void setShadowColor(Color aColor)
	{
		shadowColor = aColor;
	}
	
	public final void setSelectionBackground(Color aColor)
	{
		selectionBackground = aColor;
	}
	
	public final void setSelectionForeground(Color aColor)
	{
		selectionForeground = aColor;
	}
	
	public final void setBarHeight(int height)
	{
		barHeight = height;
	}
	
}
