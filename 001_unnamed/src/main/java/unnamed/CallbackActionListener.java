package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * An action listener that forwards to the owner's chooseYes().
 * 
 */

class CallbackActionListener implements ActionListener {

	// ---------------------------------------------------------------------
    //   v a r i a b l e s 
    // ---------------------------------------------------------------------
	
	/**
	 * A reference to the parent object.
	 */
	
	private final ChoiceDialog owner;
	
	// ---------------------------------------------------------------------
    //   c o n s t r u c t o r 
    // ---------------------------------------------------------------------
	
	/**
	 * The default constructor.
	 * 
	 * @param ChoiceDialog owner
	 */
	
	CallbackActionListener(ChoiceDialog owner) {
		this.owner = owner;
	}

	// ---------------------------------------------------------------------
    //   m e t h o d s 
    // ---------------------------------------------------------------------
	
	/**
	 * Forwards the action to the owner.
	 * 
	 *	@param ActionEvent e
	 */
	
	public final void actionPerformed(ActionEvent e) {
		owner.chooseYes();
	}
}
