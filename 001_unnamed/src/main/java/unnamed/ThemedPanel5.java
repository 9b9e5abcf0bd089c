package unnamed;

public class ThemedPanel5 extends AbstractThemedPanel {

    public ThemedPanel5() {
        applyTheme();
    }

    public ThemedPanel5(String title) {
        super(title);
        applyTheme();
    }

    private final void applyTheme() {
        BrandConfig brd = IconImages.getBrandConfig();
        if (brd == null)
            return;

        this.setBorderColor(brd.getTitledComponentBorder());
        setForeground(brd.getTitledComponentText());
    }
}
