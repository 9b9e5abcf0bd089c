/*
 * A ThemedButton subclass that takes its background, border and text colours from the brand
 * configuration when it is created.
 */
package unnamed;

@SuppressWarnings("serial")
public class ThemedPanel
	extends ThemedButton
{
	public ThemedPanel()
	{
		applyTheme();
	}
	public ThemedPanel(String title)
	{
		super(title);
		applyTheme();
	}
	
	/**
	 * Runs after the superclass constructor. If no brand configuration exists, the ThemedButton
	 * defaults stay. The dark shadow colour set here is the one EnabledBorder draws while the
	 * control is enabled.
	 */
	private final void applyTheme()
	{
		ThemeParser theme = IconImages.getBrandConfig();
        if(theme == null) return;

		setBackground(theme.getCtrlButtonBackground());
		setDarkShadowColor(theme.getCtrlButtonBorder());
		setForeground(theme.getCtrlButtonText());
	}
}
