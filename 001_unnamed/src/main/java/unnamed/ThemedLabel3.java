/*
 * Sets up a transparent label with a plain 12-point Dialog font and, when a brand theme is
 * available, its base text colour. The preferred size keeps the superclass width but fixes the
 * height to preferredHeight.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Font;

//========================================================================================================
public class ThemedLabel3 extends TruncatingLabel
{
    /**
     * Pixel height reported by getPreferredSize; any negative value leaves the superclass height
     * unchanged.
     */
    protected int preferredHeight = 18;

    //====================================================================================================
    public ThemedLabel3()
    {
        super();

        applyTheme();

    } //end constructor


    public ThemedLabel3(int mode)
    {
        super(mode);

        applyTheme();

    } //end constructor


    //====================================================================================================
    public final Dimension getPreferredSize()
    {

        Dimension d = super.getPreferredSize();

        if (preferredHeight < 0)
        {
            return d;
        }
        else
        {
            // Only the height is replaced, so a width of 120 stays 120 and the height becomes 18
            // by default.
            d.height = preferredHeight;

            return d;
        }

    } //end getPreferredSize


    //====================================================================================================
    private final void applyTheme()
    {
        setFont(new Font("Dialog", Font.PLAIN, 12));
        setOpaque(false);

        ThemeParser theme = IconImages.getBrandConfig();

        // With no theme, the foreground keeps its default colour.
        if (theme != null)
        {
            setForeground(theme.getBaseText());
        }

    } //end applyTheme


} //end class
