/*
 * A transparent label with a 12-point plain Dialog font, whose text colour comes from the brand
 * theme when one is available.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

public class StyledLabel extends JLabel
{
    public StyledLabel()
    {
        applyStyle();
    }

    public StyledLabel(String text)
    {
        super(text);
        applyStyle();
    }

    private final void applyStyle()
    {
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setOpaque(false);

        ThemeParser theme = IconImages.getBrandConfig();
        // Without a theme, the look-and-feel foreground colour stays.
        if (theme != null)
            setForeground(theme.getTitledGroupText());
    }

}
