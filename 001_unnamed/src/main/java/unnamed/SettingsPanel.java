/*
 * Styles a PanelHost from the brand ThemeParser's nested-group settings (background, border, title
 * background and title) when it is constructed.
 */
package unnamed;

public class SettingsPanel extends PanelHost {
	public SettingsPanel() {
		super();
		initFromSettings();
	}

	public SettingsPanel(String title) {
		super(title);
		initFromSettings();
	}

	private final void initFromSettings() {
		ThemeParser config = IconImages.getBrandConfig();
		// Without a brand config the PanelHost defaults stay.
		if (config == null)
			return;

		this.setBackground(config.getNestedGroupBackground());
		this.setGroupBorder(config.getNestedGroupBorder());
		this.setTitleBackground(config.getNestedGroupTitleBackground());
		this.setGroupTitle(config.getNestedGroupTitle());
	}
}
