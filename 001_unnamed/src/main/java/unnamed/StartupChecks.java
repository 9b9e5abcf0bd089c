package unnamed;

import java.awt.SplashScreen;

/**
 * Run whenever a top-level window of the client is about to show: the start-up
 * splash screen (java -splash, or SplashScreen-Image in the jar manifest) is
 * closed so that it does not cover the first window.
 */
public class StartupChecks
{
	public static final void runChecks()
	{
		SplashScreen splash = SplashScreen.getSplashScreen();
		if (splash != null && splash.isVisible())
		{
			splash.close();
		}
	}
}
