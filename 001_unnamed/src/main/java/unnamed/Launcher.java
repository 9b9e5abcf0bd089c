/*
 * Starts the client from the command line. It checks the arguments, builds AppConfig from the
 * application home and user config home, and applies the theme, font, Windows look and feel and
 * language from that configuration. It then runs the startup checks and shows either trial
 * registration or the logon dialog. Configuration has to load first, because branding, language
 * and the final choice of dialog all read it, and any failure while loading it ends the process
 * with -1.
 */
package unnamed;

import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.io.File;

import javax.swing.UIManager;

/**
 * Java entry point for the client application.
 *
 */
public class Launcher
{
	// Application entry method (java command)
	public static final void main(String[] args)
	{
		// Exactly one or two arguments are accepted. With zero or three, usage is printed and the
		// process exits with -1.
		if (1 > args.length || args.length > 2)
		{
			System.err.println("Usage: java acb APPLICATION_HOME [USER_CONFIG_HOME]");
			System.exit(-1);
		}

		String ixdariaAFCHome = args[0];
		File appStartDir = new File(ixdariaAFCHome);
		if (!appStartDir.isDirectory())
		{
			System.err.println("APPLICATION_HOME directory ''" + appStartDir.getAbsolutePath() + "'' does not exist.");
			System.err.println("Usage: java acb APPLICATION_HOME [USER_CONFIG_HOME]");
			System.exit(-1);
		}

		String userHomeDir = null;
		if (args.length == 1)
		{
			// With one argument, AppConfig supplies the default user config home.
			userHomeDir = AppConfig.defaultHome();
		}
		else
		{
			userHomeDir = args[1];
		}

		AppConfig appConfig = null;

		try
		{
			appConfig = new AppConfig(ixdariaAFCHome, userHomeDir);

			IconImages.setLicenseInfo(appConfig);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.exit(-1);
		}

		ThemeParser themeParser = null;

		File lookandFeelFile = new File(appStartDir, "lookandfeel.xml");
		if (lookandFeelFile.exists())
		{
			try
			{
				themeParser = new ThemeParser(lookandFeelFile);
			}
			catch (Exception e)
			{
			}
		}

		// If lookandfeel.xml is missing or fails to parse, the no-argument ThemeParser is used
		// instead.
		if (themeParser == null)
		{
			themeParser = new ThemeParser();
		}

		IconImages.setBrandConfig(themeParser);

		FontManager.setDefaultFont(FontManager.getDefaultFont());

		if (SystemInfo.isWindows)
		{
			try
			{
				// Outside Windows, or if setting the look and feel fails, Swing keeps its default
				// look and feel.
				UIManager.setLookAndFeel(new WindowsLookAndFeel());
			}
			catch (Exception e)
			{
			}
		}

		AppConfigFile appConfigFile = appConfig.getSettings();

		if (appConfigFile != null)
		{
			LanguageList.setLanguage(appConfigFile.getLanguage());
		}

		// run the startup checks
		StartupChecks.runChecks();

		String id = appConfigFile.getId();
		// A null or empty stored id sends the user to trial registration instead of logon.
		if (id == null || "".equals(id))
		{
			TrialRegistrationDialog.showTrialRegistration();
		}
		else
		{
			// Only a stored save-password value of "N" makes the logon dialog visible here. For
			// any other value the dialog is only constructed.
			if("N".equals(appConfigFile.getSavePassword()))
			{
				new LogonDialog().setVisible(true);
			}
			else
			{
				new LogonDialog();
			}
		}
	}
}
