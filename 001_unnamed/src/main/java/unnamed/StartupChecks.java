package unnamed;

import java.awt.Color;
import java.awt.SplashScreen;

import javax.swing.UIManager;

/**
 * Run whenever a top-level window of the client is about to show: the start-up
 * splash screen (java -splash, or SplashScreen-Image in the jar manifest) is
 * closed so that it does not cover the first window.
 */
public class StartupChecks
{
	// style read by FixedWidthLabel, WidthBoundPanel, FileTreeEmptyBorder and TopBottomLineBorder
	int labelWidth;
	int preferredWidth = -1;
	Color borderColor = UIManager.getColor("controlDkShadow");
	Color lineColor = UIManager.getColor("controlDkShadow");

	public static final void runChecks()
	{
		SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null && splash.isVisible())
		{
			splash.close();
		}
	}
}
