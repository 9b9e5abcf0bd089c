/*
 * Text editor area that, on construction, takes its colors from the brand theme returned by
 * IconImages.getBrandConfig, keeping the base defaults when no theme exists.
 */
package unnamed;

/**
 * 文本编辑区编辑器，使用发布方主题设置颜色。
 */
public class ThemedTextEditor extends TextEditorBase {
	public ThemedTextEditor() {
		applyTheme();
	}

	/**
	 * 根据发布方主题设置编辑器颜色，无Theme信息时什么都不动。
	 */
	private final void applyTheme() {
		ThemeParser theme = IconImages.getBrandConfig();
		if (theme == null) {
			return;
		}
		setBackground(theme.getTitledComponentBackground());
		setBorderColor(theme.getTitledComponentBorder());
		setForeground(theme.getTitledComponentText());
		setSelectionColor(theme.getTitledComponentSelection());
		setSelectedTextColor(theme.getTitledComponentSelectedText());
	}
}
