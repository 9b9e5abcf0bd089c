/*
 * Label that turns any ColorUIResource background into null before setting it, so only explicitly
 * chosen colors become its background.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.plaf.ColorUIResource;

class ThemeLabel extends JLabel {
    private final FileTreeCellRenderer renderer;
    
    ThemeLabel(FileTreeCellRenderer renderer) {
    	super();
		
		this.renderer = renderer;
	}
	
    public final void setBackground(Color color) {
		if (color instanceof ColorUIResource) {
			color = null;
		}

		super.setBackground(color);
    }
}
