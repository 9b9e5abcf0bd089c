/*
 * Combo-box component that, on construction, takes its colors from the brand theme returned by
 * IconImages.getBrandConfig.
 */
package unnamed;

public class ColorSchemePanel extends ComboBoxComponent
{

	public ColorSchemePanel()
	{
		super();
		applyColorScheme();
	}

	private final void applyColorScheme()
	{
		ThemeParser colorScheme = IconImages.getBrandConfig();
		// Without a brand theme, the inherited default colors stay as they are.
		if(colorScheme == null)
			return;
		
		this.setBackground(colorScheme.getBaseComponentBackground());
		this.setBorderColor(colorScheme.getBaseComponentBorder());
		this.setForeground(colorScheme.getBaseComponentText());

		// Combo Box Arrow
		this.setArrowColor(colorScheme.getDropDownArrow());
		
		// Combo Box Background
		this.setDropDownBackground(colorScheme.getDropDownBackground());
	}

}
