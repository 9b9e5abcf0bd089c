package unnamed;

import java.awt.Color;
import java.awt.Font;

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

	/**
	 * Sets the border color of an enabled button.
	 */
	public final void setDarkShadowColor(Color color)
	{
		darkShadowColor = color;
	}
}
