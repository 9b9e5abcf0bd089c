package unnamed;

import javax.swing.JScrollPane;
import javax.swing.UIManager;

import java.awt.Color;

/**
 * Scroll pane with a one-pixel line border; the line color differs between
 * the enabled and the disabled state.
 */
@SuppressWarnings("serial")
public class ScrollPane
	extends JScrollPane
{
	/** Border color when enabled */
	protected Color enabledColor = UIManager.getColor("ScrollPane.darkShadow");

	/** Border color when disabled */
	protected Color disabledColor = UIManager.getColor("ScrollPane.shadow");

	public ScrollPane()
	{
		super();
		setBorder(new CheckBoxBorder(this));
	}

	public final void setBorderColor(Color color)
	{
		enabledColor = color;
	}
}
