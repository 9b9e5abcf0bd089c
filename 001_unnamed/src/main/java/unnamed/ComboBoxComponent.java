package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.UIManager;

/**
 * Combo box with a one-pixel line border and a colored arrow button.
 */
@SuppressWarnings("serial")
public class ComboBoxComponent
	extends JComboBox
{
	/** Background of the arrow button */
	public Color buttonColor = UIManager.getColor("ComboBox.buttonBackground");

	/** Background of the arrow button when disabled */
	public Color disabledButtonColor = UIManager.getColor("ComboBox.disabledBackground");

	/** Color of the arrow */
	public Color arrowColor = UIManager.getColor("ComboBox.buttonDarkShadow");

	/** Color of the arrow when disabled */
	public Color disabledArrowColor = UIManager.getColor("ComboBox.buttonShadow");

	/** Border color */
	public Color enabledColor = UIManager.getColor("ComboBox.buttonDarkShadow");

	/** Border color when disabled */
	public Color disabledColor = UIManager.getColor("ComboBox.buttonShadow");

	protected int height = 18;

	public ComboBoxComponent()
	{
		super();
		setUI(new ComboArrowUI(this));
		setBorder(new FieldBorder(this));
		setFont(new Font("Dialog", Font.PLAIN, 12));
	}

	public final Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		if (height < 0)
		{
			return size;
		}
		// the arrow button is as wide as the box is high
		size.width += height - size.height;
		size.height = height;
		return size;
	}

	public final void setBorderColor(Color color)
	{
		enabledColor = color;
	}

	public final void setArrowColor(Color color)
	{
		arrowColor = color;
	}

	public final void setDropDownArrow(Color color)
	{
		setArrowColor(color);
	}

	public final void setDropDownArrowColor(Color color)
	{
		setArrowColor(color);
	}

	public final void setDropDownBackground(Color color)
	{
		buttonColor = color;
	}

	public final void setArrowBackground(Color color)
	{
		setDropDownBackground(color);
	}
}
