package unnamed;

import javax.swing.Icon;

/**
 * The large Backup / Restore buttons of the main window: text and icon,
 * in the action button colors of the brand configuration.
 */
@SuppressWarnings("serial")
public class ThemedIconButton
	extends ThemedButton
{
	public ThemedIconButton(String text, Icon icon)
	{
		super(text);
		setIcon(icon);
		applyTheme();
	}

	private final void applyTheme()
	{
		ThemeParser theme = IconImages.getBrandConfig();
		if (theme == null) return;

		setBackground(theme.getActionButtonBackground());
		setDarkShadowColor(theme.getActionButtonBorder());
		setForeground(theme.getActionButtonText());
	}
}
