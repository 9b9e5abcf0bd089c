package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * Password field with a one-pixel line border; the line color differs
 * between the enabled and the disabled state.
 */
@SuppressWarnings("serial")
public class TextEditorBase
	extends JPasswordField
{
	/** Border color of an enabled field */
	protected Color enabledBorderColor = UIManager.getColor("TextField.darkShadow");

	/** Border color of a disabled field */
	protected Color disabledBorderColor = UIManager.getColor("TextField.shadow");

	protected int height = 18;

	protected Insets insets = new Insets(0, 2, 0, 2);

	public TextEditorBase()
	{
		super();
		setBorder(new TwoToneBorder(this));
		setFont(new Font("Dialog", Font.PLAIN, 12));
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
		size.height = height;
		return size;
	}

	/**
	 * Sets the border color of the enabled field.
	 */
	public final void setBorderColor(Color newColor)
	{
		enabledBorderColor = newColor;
	}
}
