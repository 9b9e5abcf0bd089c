/*
 * Once the watched window has closed, asks each of the five lists reached through
 * OpenDialogListener.getOwner to update its state; WindowAdapter's empty defaults leave other
 * window events ignored.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ClosedCleanupAdapter
extends WindowAdapter
{
	private final OpenDialogListener owner;

	ClosedCleanupAdapter(OpenDialogListener opendialoglistener)
    {
		owner = opendialoglistener;
	}

	public final void windowClosed(WindowEvent windowevent)
    {
        OpenDialogListener.getOwner(owner).desktopList.updateState();
        OpenDialogListener.getOwner(owner).documentsList.updateState();
        OpenDialogListener.getOwner(owner).favoritesList.updateState();
        OpenDialogListener.getOwner(owner).outlookList.updateState();
        OpenDialogListener.getOwner(owner).outlookExpressList.updateState();
    }
}
