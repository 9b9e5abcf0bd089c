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
        OpenDialogListener.getOwner(owner).leftPanel.release();
        OpenDialogListener.getOwner(owner).rightPanel.release();
        OpenDialogListener.getOwner(owner).topPanel.release();
        OpenDialogListener.getOwner(owner).bottomPanel.release();
        OpenDialogListener.getOwner(owner).centerPanel.release();
    }
}
