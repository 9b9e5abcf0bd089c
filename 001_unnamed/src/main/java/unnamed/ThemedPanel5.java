/*
 * Applies brand colours to the border and text on construction.
 */
package unnamed;

public class ThemedPanel5 extends LineBorderCheckBox {

    public ThemedPanel5() {
        applyTheme();
    }

    public ThemedPanel5(String title) {
        super(title);
        applyTheme();
    }

    private final void applyTheme() {
        ThemeParser brd = IconImages.getBrandConfig();
        // Without brand config, the inherited border and foreground colours stay unchanged.
        if (brd == null)
            return;

        this.setBorderColor(brd.getTitledComponentBorder());
        setForeground(brd.getTitledComponentText());
    }
}
