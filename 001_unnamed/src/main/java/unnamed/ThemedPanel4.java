package unnamed;

/**
 * A combo box that applies the footer theme.
 * 
 * 
 */
public class ThemedPanel4 extends ComboBoxComponent
{
	public ThemedPanel4()
	{		
		// Called from the constructor, which is why applyTheme is private final: a subclass cannot
		// override it before it is constructed.
		applyTheme();
	}	
	
	/**
	 * Apply theme to this component
	 * 
	 */	
	private final void applyTheme()
	{
		ThemeParser brandConfig = IconImages.getBrandConfig();
		// Without a brand config, no colors are set and the combo box keeps its own defaults.
		if(brandConfig == null)
		{
			return;
		}		
		setBackground(brandConfig.getFooterBackground());
		setBorderColor(brandConfig.getFooterBorder());
		setForeground(brandConfig.getFooterText());
		setArrowColor(brandConfig.getFooterDropDownArrow());
		setArrowBackground(brandConfig.getFooterDropDownBackground());
	}

}
