/*
 * A LineBorderCheckBox that takes its border and text colours from the brand configuration at
 * construction, keeping the superclass defaults when none exists.
 */
package unnamed;

/**
 * テーマの色を適用するコンポーネントです。
 */
public class ThemedComponent extends LineBorderCheckBox {
    /**
     * 初期化します。
     */
    public ThemedComponent() {
        applyTheme();
    }

    /**
     * ラベルをつけて初期化します。
     *
     * @param label ラベル
     */
    public ThemedComponent(String label) {
        // The superclass is constructed with the label first, and the theme is applied afterwards.
        super(label);

        applyTheme();
    }

    /**
     * テーマに設定された枠線色と文字色を適用します。
     */
    private final void applyTheme() {
        ThemeParser theme = IconImages.getBrandConfig();
        // A null configuration leaves the superclass colours untouched; colours are applied only
        // once, at construction.
        if (theme != null) {
            setBorderColor( theme.getBaseComponentBorder() );
            setForeground( theme.getBaseText() );
        }
    }

}
