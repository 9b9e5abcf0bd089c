package unnamed;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Window placement.
 */
public class WindowUtil
{
	/**
	 * Centers the window on the screen, keeping it inside the screen.
	 */
	public static final void centerOnScreen(Window window)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension size = window.getSize();
		int x = Math.max(0, (screen.width - size.width) / 2);
		int y = Math.max(0, (screen.height - size.height) / 2);
		window.setLocation(x, y);
	}
}
