package unnamed;

/**
 * A combo box in the title bar of a titled group, in the title colors.
 */
@SuppressWarnings("serial")
public class ThemedComboBox
	extends ComboBoxComponent
{
	public ThemedComboBox()
	{
		super();
		applyTheme();
	}

	private final void applyTheme()
	{
		ThemeParser theme = IconImages.getBrandConfig();
		if (theme == null)
			return;

		setBackground(theme.getTitleBackground());
		setBorderColor(theme.getTitleBorder());
		setForeground(theme.getTitleText());
		setArrowColor(theme.getTitleDropDownArrow());
		setDropDownBackground(theme.getTitleDropDownBackground());
	}
}
