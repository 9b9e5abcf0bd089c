/*
 * A progress bar that takes its colours from the brand configuration when it is built.
 */
package unnamed;

public class ThemedPanel6 extends ColoredProgressBar {
    public ThemedPanel6() {
        applyTheme();
    }

    private final void applyTheme() {
        final ThemeParser theme = IconImages.getBrandConfig();
        // With no brand configuration the bar keeps its inherited colours.
        if (theme == null) return;

        this.setBackground(theme.getProgressBackground());
        // The theme's border colour is used as the shadow, and its text colour as the selection
        // background.
        this.setShadowColor(theme.getProgressBorder());
        this.setSelectionBackground(theme.getProgressText());
        this.setForeground(theme.getProgressBar());
        this.setSelectionForeground(theme.getProgressBarText());
    }
}
