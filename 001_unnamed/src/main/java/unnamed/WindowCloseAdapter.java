/*
 * Window listener that, when a close of the window is requested, calls MainFrame2.invokeExit for
 * its owner frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter
    extends WindowAdapter
{
	private final MainFrame2 owner;

	WindowCloseAdapter(MainFrame2 mainframe2)
    {
		owner = mainframe2;
	}

	public final void windowClosing(WindowEvent windowevent)
    {
		MainFrame2.invokeExit(owner);
	}
}
