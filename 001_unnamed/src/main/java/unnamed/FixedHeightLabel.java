package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * Label of the dialogs, in the base text color, one line high at least.
 */
@SuppressWarnings("serial")
public class FixedHeightLabel
	extends JLabel
{
	/** Preferred height; a text that needs more keeps its own height */
	protected int preferredHeight = 18;

	public FixedHeightLabel()
	{
		super();
		applyTheme();
	}

	public FixedHeightLabel(String text)
	{
		super(text);
		applyTheme();
	}

	public final Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		if (preferredHeight < 0)
		{
			return size;
		}
		size.height = Math.max(size.height, preferredHeight);
		return size;
	}

	private final void applyTheme()
	{
		setFont(new Font("Dialog", Font.PLAIN, 12));
		setOpaque(false);

		ThemeParser theme = IconImages.getBrandConfig();
		if (theme != null)
		{
			setForeground(theme.getBaseText());
		}
	}
}
