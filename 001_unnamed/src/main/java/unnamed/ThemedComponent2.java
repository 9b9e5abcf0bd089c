package unnamed;

/** A LineBorderCheckBox styled from the brand configuration */
public class ThemedComponent2 extends LineBorderCheckBox {
	/** Creates a new instance of ThemedComponent2 */
	public ThemedComponent2() {
		applyTheme();
	}

	/**
	 * Creates a new instance of ThemedComponent2
	 * @param text String
	 */
	public ThemedComponent2(String text) {
		super(text);
		applyTheme();
	}

	/** Applies the look and feel to this component */
	private final void applyTheme() {
		ThemeParser swingPreference = IconImages.getBrandConfig();
		if (swingPreference == null)
			// Do nothing in this case as there is no brand preference
			return;
		// The color used to paint the border
		setBorderColor(swingPreference.getTitleBorder());
		// The color used to paint the text
		setForeground(swingPreference.getTitleText());
	}
}
