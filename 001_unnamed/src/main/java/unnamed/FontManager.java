/*
 * Keeps a shared default font and, when it changes, puts it into the Swing UIManager defaults.
 */
package unnamed;

import java.awt.Font;

import javax.swing.UIManager;

public class FontManager {
    protected static Font defaultFont = new Font("Dialog", Font.PLAIN, 12);

    public static final Font getDefaultFont() {
        return FontManager.defaultFont;
    }

    public static final void setDefaultFont(final Font font) {
        // Null is ignored, so the old font stays in place.
        if (font == null) return;
        FontManager.defaultFont = font;

        // Only these four UIManager keys are set; other component types keep their look-and-feel
        // fonts.
        UIManager.put("Button.font", font);
        UIManager.put("Label.font", font);
        UIManager.put("OptionPane.font", font);
        UIManager.put("ToolTip.font", font);
    }
}
