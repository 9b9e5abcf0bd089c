/*
 * Label with a plain 12-point Dialog font and no background. Its text color comes from the brand
 * theme's titled-group title color and stays the default when no theme is loaded.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

public class ThemedLabel extends JLabel
{
    public ThemedLabel()
    {
        super();
        applyTheme();
    }

    public ThemedLabel(String text)
    {
        super(text);
        applyTheme();
    }

    private final void applyTheme()
    {
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setOpaque(false);
        final ThemeParser theme = IconImages.getBrandConfig();
        if (theme != null)
            setForeground(theme.getTitledGroupTitleText());
    }
}
