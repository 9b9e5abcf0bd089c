/*
 * Combo box UI delegate whose arrow button is a ColorArrowButton built from the editor passed in.
 */
package unnamed;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class ComboArrowUI extends BasicComboBoxUI {
    private final ComboBoxComponent editor;

	ComboArrowUI(ComboBoxComponent editor) {
		super();
        
    	this.editor = editor;
	}
	
	protected final JButton createArrowButton() {
		return (new ColorArrowButton(editor));
	}
}
