package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Adapter class to trigger the sunday check button click event.
 * 
 */

class ButtonClickAdapter extends MouseAdapter {

	// ---------------------------------------------------------------------
    //   v a r i a b l e s 
    // ---------------------------------------------------------------------
	
	/**
	 * A reference to the parent object.
	 */
	
	private final ScheduleDialogPanel owner;

	// ---------------------------------------------------------------------
    //   c o n s t r u c t o r 
    // ---------------------------------------------------------------------
	
	/**
	 * The constructor of the wrapper class.
	 * 
	 * @param ScheduleDialogPanel owner
	 */
	
	ButtonClickAdapter(ScheduleDialogPanel owner) {
		this.owner = owner;
	}
	
	// ---------------------------------------------------------------------
    //   m e t h o d s
    // ---------------------------------------------------------------------
	
	/**
	 * Fires the button click event for the sunday check button whenever a 
	 * mouse event occurred on the custom button.
	 * 
	 * @param MouseEvent e
	 */
	
	public final void mouseClicked(MouseEvent e) {
		owner.sundayCheck.doClick();
	}
}
