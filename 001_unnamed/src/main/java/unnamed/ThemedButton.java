package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Button with a one-pixel rounded line border; the line is drawn in the dark
 * shadow color when the button is enabled and in the shadow color when not.
 */
@SuppressWarnings("serial")
public class ThemedButton
	extends JButton
{
	/** Border color of an enabled button */
	protected Color darkShadowColor = UIManager.getColor("Button.darkShadow");

	/** Border color of a disabled button */
	protected Color shadowColor = UIManager.getColor("Button.shadow");

	/** Space between the border and the text */
	protected Insets margin = new Insets(1, 10, 1, 10);

	/** Preferred height */
	protected int height = 20;

	public ThemedButton()
	{
		setBorder(new EnabledBorder(this));
		setFocusPainted(false);
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}

	public ThemedButton(String text)
	{
		this();
		setText(text);
	}

	public final Insets getInsets()
	{
		return margin;
	}

	public final Insets getInsets(Insets insets)
	{
		return margin;
	}

	public final Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		if (height < 0 || getIcon() != null)
		{
			return size;
		}
		size.height = height;
		return size;
	}

	/**
	 * Sets the border color of an enabled button.
	 */
	public final void setDarkShadowColor(Color color)
	{
		darkShadowColor = color;
	}
}
