/*
 * A JPanel whose preferred height can be pinned by the owning PanelHost, while its width still
 * comes from the layout.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JPanel;

@SuppressWarnings("serial")
class FixedHeightPanel
	extends JPanel
{
    private final PanelHost settings;

    FixedHeightPanel(PanelHost param)
    {
    	settings = param;
    }

    /**
     * fixedHeight is read on every call, so a change takes effect at the next layout. For example,
     * with fixedHeight 30 and a computed size of 200x55, the result is 200x30.
     */
    public final Dimension getPreferredSize()
    {
        Dimension basesize = super.getPreferredSize();
        // A negative fixedHeight means the layout-computed height is kept.
        if (settings.fixedHeight < 0) {
            return basesize;
        }
        basesize.height = settings.fixedHeight;
        return basesize;
    }
}
