package unnamed;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.AbstractBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;

/**
 * Label used to render tree cells.
 *
 */
public class TreeCellLabel extends JLabel
{
    Color textColor = UIManager.getColor( "Tree.textForeground" );
    private static AbstractBorder dashedBorder =
        javax.swing.BorderFactory.createMatteBorder( 1, 1, 1, 1, 
        new ImageIcon( TreeCellLabel.class.getResource( "/images/lineDashed.gif" ) ) );
    private static AbstractBorder emptyBorder = new EmptyBorder( 1, 1, 1, 1 );

    public TreeCellLabel()
    {
        this.setBorder( emptyBorder );

        this.setOpaque( true );
    }

    /**
     * Sets the background; colors supplied by the look and feel are replaced by null.
     */
    public final void setBackground( Color c )
    {
        if ( c instanceof javax.swing.plaf.ColorUIResource )
        {
            c = null;
        }

        super.setBackground( c );
    }

    /** Set <code>JLabel</code> appearance to selected look. */
    public final void setSelected( boolean selected )
    {
        Color bgColor;

        if ( selected )
        {
            bgColor = UIManager.getColor( "Tree.selectionBackground" );
            setForeground( UIManager.getColor( "Tree.selectionForeground" ) );
        }
        else
        {
            bgColor = UIManager.getColor( "Tree.textBackground" );
            setForeground( this.textColor );
        }

        super.setBackground( bgColor ); // bypasses the filter in setBackground
    } //public final void setSelected( boolean selected )


    /** Set dashed lined border or empty border for selected cell. */
    public final void setDashedFocus( boolean focused )
    {
        if ( focused )
        {
            this.setBorder( dashedBorder );
        }
        else
        {
            this.setBorder( emptyBorder );
        }
    }
}
