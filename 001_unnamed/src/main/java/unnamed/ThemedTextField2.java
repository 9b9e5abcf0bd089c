/*
 * Applies the brand theme's background, border, text, selection and selected-text colors when the
 * field is constructed; if there is no theme, it keeps the TextEditorBase defaults.
 */
package unnamed;

/**
 * This class provides the basic text field support for themes.
 * 
 */

public class ThemedTextField2 extends TextEditorBase
{
	public ThemedTextField2()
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
