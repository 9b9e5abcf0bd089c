/*
 * A flat Swing button that shows only an icon. It starts with an empty border, no content fill and
 * no focus painting, and it registers a mouse listener that is built with the button itself. Its
 * insets are a fixed one-pixel margin, and its preferred size is derived from the current icon
 * plus that margin.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;

public class IconButton2
    extends JButton
{
    protected Color shadowColor=UIManager.getColor("Button.darkShadow");
    protected Insets margin=new Insets(1, 1, 1, 1);
    protected EmptyBorder emptyBorder=new EmptyBorder(0, 0, 0, 0);
    protected AbstractBorder hoverBorder=new InsetLineBorder(this);

    public IconButton2() {
        this.setBorder(this.emptyBorder);
        this.setContentAreaFilled(false);
        this.setFocusPainted(false);
        this.addMouseListener(new BorderHighlightListener(this));
    }

    public IconButton2(Icon icon) {
        this();
        this.setIcon(icon);
    }

    /**
     * Both overloads return the same margin instance and ignore any Insets passed in.
     */
    public final Insets getInsets() {
        return this.margin;
    }

    public final Insets getInsets(Insets in) {
        return this.margin;
    }

    public final Dimension getPreferredSize() {
        Icon icon=this.getIcon();
        // For example, a 16x16 icon with the one-pixel margin on each side gives 18x18.
        int w=icon.getIconWidth() + this.margin.left + this.margin.right;
        int h=icon.getIconHeight() + this.margin.top + this.margin.bottom;
        return new Dimension(w, h);
    }

    public final Point getToolTipLocation(MouseEvent event) {
        Point p=this.getLocation();
        if(p != null) {
            // This keeps the button's x position and sets y to -20.
            p.y=-20;
        }
        return p;
    }

    public final void setEnabled(boolean value) {
        super.setEnabled(value);
        // Every enable change resets the border to the empty one, replacing any other border set
        // at that moment.
        this.setBorder(this.emptyBorder);
    }

    public final void setIcon(Icon icon) {
        super.setIcon(icon);
        // The pressed state reuses the same icon, so pressing the button shows no icon change.
        super.setPressedIcon(icon);
    }

    public final void setShadowColor(Color color) {
        this.shadowColor=color;
    }
}
