/*
 * A check box drawn with its own unchecked and checked images instead of the look-and-feel box,
 * with no border, background fill or focus ring, and a 12-point plain Dialog font. Its preferred
 * height is pinned to a field value while the width still comes from the normal layout
 * calculation.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.UIManager;

/**
 * Check box with a line border.
 */
public class LineBorderCheckBox extends JCheckBox
{

    protected Color borderColor = UIManager.getColor("CheckBox.darkShadow");

    protected int preferredHeight = 18;

    /**
     * Both icons are loaded from classpath images and wrapped in BorderedIcon, which is given this
     * box.
     */
    private Icon uncheckedIcon = new BorderedIcon(this, LineBorderCheckBox.class.getResource("/images/LineBorderCheckBox_UncheckedIcon.gif"));

    private Icon checkedIcon = new BorderedIcon(this, LineBorderCheckBox.class.getResource("/images/LineBorderCheckBox_CheckedIcon.gif"));

    public LineBorderCheckBox()
    {
        setBorder(null);

        setContentAreaFilled(false);
        setFocusPainted(false);

        setIcon(uncheckedIcon);
        setSelectedIcon(checkedIcon);

        setFont(new Font("Dialog", Font.PLAIN, 12));
    }

    public LineBorderCheckBox(String text)
    {
        this();
        setText(text);
    }

    public final Dimension getPreferredSize()
    {
        Dimension size = super.getPreferredSize();
        // A negative preferredHeight keeps the computed size unchanged. Otherwise only the height
        // is replaced: with the default 18, a computed 80 by 22 becomes 80 by 18.
        if (preferredHeight < 0)
        {
            return size;
        }

        size.height = preferredHeight;

        return size;
    }

    public final void setBorderColor(Color c)
    {
        this.borderColor = c;
    }

}
