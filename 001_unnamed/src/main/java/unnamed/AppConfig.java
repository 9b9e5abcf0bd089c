/*
 * Resolves where the application reads and stores its data. There are two places: an install
 * directory holding custom.xml, and a per-user home (by default .acb under the user's home) whose
 * config subfolder holds config.sys, Profile.sys and BsList.ini. The constructor parses custom.xml
 * when present, then loads config.sys. When config.sys does not exist, it seeds protocol, host and
 * language from the custom settings instead. The active profile starts null and is set only
 * through setActiveProfile.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 	This class keeps information <br>
 	about everything, such as profile settings, directory paths, etc.
 	*/
public class AppConfig
{
	public static final boolean debugMode = SystemInfo.isWindows;

	public static LanguageBundle resources = new LanguageBundle("AcbcoreRes");

	private String baseDir;

	private String configHome;

	private AppConfigFile settings;

	private XmlConfig customConfig;

	private UserBackupXml activeProfile;

	public AppConfig(String paramString) throws IOException, ParserConfigurationException, SAXException, BackupException2
	{
		// The install path is made absolute against the working directory, and the per-user home
		// comes from defaultHome.
		this(new File(paramString).getAbsolutePath(), defaultHome());
	}

	public final static String defaultHome()
	{
		// For a user home of /home/u on a Unix system this yields /home/u/.acb.
		return new StringBuffer().append(System.getProperty("user.home")).append(File.separator).append(".acb").toString();
	}

	public AppConfig(String baseDir, String configHome) throws IOException, ParserConfigurationException, SAXException, BackupException2
	{
		this.baseDir = baseDir;
		this.configHome = configHome;

		File custom = new File(new File(baseDir), "custom.xml");
		this.customConfig = new XmlConfig(custom); // load custom config
		// The XmlConfig is created even when custom.xml is missing, but it is parsed only when the
		// file exists.
		if (custom.exists())
		{
			this.customConfig.parse2();
		}

		File configFile = configSysFile();
		settings = new AppConfigFile(configFile);
		if (configFile.exists())
		{
			settings.load();
		}
		else
		{ // apply custom settings
			String protocol = customConfig.getProtocol().toLowerCase();
			String host = customConfig.getHost(); // host stores hostname
			String port = customConfig.getPort();
			settings.setProtocol(protocol);
			// Default ports are dropped from the stored host: http on 80 or https on 443 store the
			// bare host, and an empty or null host is stored as is. Any other case stores
			// host:port, for example host and 8080 give host:8080.
			if ("http".equals(protocol) && "80".equals(port))
			{
				settings.setHost(host);
			}
			else if ("https".equals(protocol) && "443".equals(port))
			{
				settings.setHost(host);
			}
			else if (host == null || host.equals(""))
			{
				settings.setHost(host);
			}
			else
			{
				settings.setHost(new StringBuffer().append(host).append(":").append(port).toString());
			}

			String language = customConfig.getLanguage();
			settings.setLanguage(language);
		}
	}

	public static final LanguageBundle getResources()
	{
		return resources;
	}

	public final File getBaseDir()
	{
		return new File(baseDir);
	}

	public final File getConfigHome()
	{
		return new File(configHome);
	}

	private final File configSysFile()
	{
		return new File(new File(new File(configHome), "config"), "config.sys");
	}

	public final File profileFile()
	{
		return new File(new File(new File(configHome), "config"), "Profile.sys");
	}

	public final File bsListFile()
	{
		return new File(new File(new File(configHome), "config"), "BsList.ini");
	}

	public final File getLogDir()
	{
		return new File(getConfigHome(), "log");
	}

	public final AppConfigFile getSettings()
	{
		return settings;
	}

	public final UserBackupXml getActiveProfile()
	{
		return activeProfile;
	}

	public final XmlConfig getCustomConfig()
	{
		return this.customConfig;
	}

	public final void setActiveProfile(UserBackupXml xmlConfig)
	{
		this.activeProfile = xmlConfig;
	}
}
