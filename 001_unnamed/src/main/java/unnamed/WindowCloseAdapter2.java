package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
* Event adapter that closes a dialog if the close[x]button is clicked.
*
*/

class WindowCloseAdapter2 extends WindowAdapter
{						
	private final BaseDialog owner;


	/**
	 * Creates a new WindowCloseAdapter2 object.
	 *
	 * @param owner dialog to close
	 */
	WindowCloseAdapter2(BaseDialog owner)
	{   super();

		this.owner = owner;

	}//end constructor


	//================================================================================================================
	/**
	 * Called when a window is in the process of being closed.
	 *
	 * @param we 
	 */
	public final void windowClosing(WindowEvent we)
	{
		owner.closeDialog();

	}//end windowClosing 

}//end WindowCloseAdapter2
