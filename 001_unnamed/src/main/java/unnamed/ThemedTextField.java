/*
 * Creates a ShadedTextField and recolours its background, border, text and selection from the
 * brand theme when one exists. Otherwise the superclass defaults stay.
 */
package unnamed;

public class ThemedTextField extends ShadedTextField
{

	public ThemedTextField()
	{
		applyTheme();
	}
	
	private final void applyTheme()
	{
		ThemeParser theme = IconImages.getBrandConfig();
		if (theme == null)
			return;
		
		setBackground(theme.getBaseComponentBackground());
		setBorderColor(theme.getBaseComponentBorder());
		setForeground(theme.getBaseComponentText());
		setSelectionColor(theme.getBaseComponentSelection());
		setSelectedTextColor(theme.getBaseComponentSelectedText());
	}
}
