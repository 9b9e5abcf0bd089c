package unnamed;

/**
 * ThemedPanel8 is a combo box component which reflects a custom theme on the desktop.
 *
 */
public class ThemedPanel8 extends ComboBoxComponent
{
	public ThemedPanel8()
	{
		super();
		this.applyTheme();
	}

	private final void applyTheme()
	{
		// only apply if a brand configuration exists
		ThemeParser config = IconImages.getBrandConfig();
		if (config == null)
			return;

		this.setBackground(config.getTitledComponentBackground());
		this.setBorderColor(config.getTitledComponentBorder());
		this.setForeground(config.getTitledComponentText());
		this.setDropDownArrow(config.getTitledDropDownArrow());
		this.setDropDownBackground(config.getTitledDropDownBackground());
	}
}
