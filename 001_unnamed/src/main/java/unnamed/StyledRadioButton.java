/*
 * Radio button with a plain 12-point Dialog font and no opaque background. It takes its foreground
 * from the brand theme when one is loaded.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JRadioButton;

public class StyledRadioButton extends JRadioButton
{
    static final Dimension PREFERRED_SIZE = new Dimension(18, 18);

    public StyledRadioButton()
    {
        this.initStyle();
    }

    public StyledRadioButton(String text)
    {
        super(text);
        this.initStyle();
    }

    /**
     * Always reports 18x18, whatever text the button holds.
     */
    public final Dimension getPreferredSize() { return PREFERRED_SIZE; }

    private final void initStyle()
    {
        this.setFont(new Font("Dialog", Font.PLAIN, 12));
        this.setOpaque(false);
        ThemeParser parser = IconImages.getBrandConfig();
        if (parser != null)
        {
            this.setForeground(parser.getTitledGroupText());
        }
    }
}
