package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;

public class ShadedTextField extends JTextField
{
	// Default border color
	protected Color borderColor = UIManager.getColor("TextField.darkShadow");

	// Color used for disabled text fields
	protected Color disabledBackground = UIManager.getColor("TextField.inactiveBackground");

	// Color of shadow at side and bottom
	protected Color shadowColor = UIManager.getColor("TextField.shadow");

	protected int height = 18;

	protected Insets insets = new Insets(0, 2, 0, 2);

	protected AbstractBorder border = new ButtonBorder2(this);

	/**
	 * Constructs a <code>ShadedTextField</code>
	 */
	public ShadedTextField()
	{
		super();
		setBorder(border);
		setOpaque(false);
		setFont(new java.awt.Font("Dialog", 0, 12));
	}

	public final Insets getInsets()
	{
		return insets;
	}

	public final Insets getInsets(Insets insets)
	{
		return this.insets;
	}

	public final Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();

		if (height < 0)
		{
			return size;
		}
		else
		{
			size.height = height;
			return size;
		}
	}

	protected final void paintComponent(java.awt.Graphics graphics)
	{
		int width = getSize().width;
		int height = getSize().height;
		Color color = graphics.getColor();

		// Temporarily change the Graphics object's color to the value of
		// background.

		if (isEnabled())
		{
			graphics.setColor(getBackground());
		}
		else
		{
			graphics.setColor(disabledBackground);
		}

		// Draw a rectangle with the specified width and height in the specified
		// color.

		graphics.fillRect(1, 1, width - 2, height - 2);

		graphics.setColor(color);

		super.paintComponent(graphics);
	}

	/**
	 * Sets the border color.
	 * 
	 * @param newColor
	 *            The new border Color.
	 */
	public final void setBorderColor(Color newColor)
	{
		borderColor = newColor;
	}

}
