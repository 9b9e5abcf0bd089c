package unnamed;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Holder of what the windows of the client share: the licence information
 * (the AppConfig of APPLICATION_HOME and USER_CONFIG_HOME), the brand
 * configuration (lookandfeel.xml, or ThemeParser's defaults), the listeners
 * told of language and profile changes, and the product name and logos.
 */
public class IconImages
{
	/** Name shown in the title of the main window */
	private static final String PRODUCT_NAME = "Online Backup Manager";

	/** Windows register here to be told of language, profile and size changes */
	public static final UserSettings userSettings = new UserSettings();

	private static AppConfig licenseInfo = null;

	private static ThemeParser brandConfig = null;

	public static final AppConfig getLicenseInfo()
	{
		return licenseInfo;
	}

	public static final void setLicenseInfo(AppConfig config)
	{
		licenseInfo = config;
	}

	public static final ThemeParser getBrandConfig()
	{
		return brandConfig;
	}

	public static final void setBrandConfig(ThemeParser config)
	{
		brandConfig = config;
	}

	public static final String getProductName()
	{
		return PRODUCT_NAME;
	}

	/**
	 * The window icon; none ships with the client.
	 */
	public static final Image getTitleLogo()
	{
		return null;
	}

	/**
	 * The banner above the main window (468 x 60, a blank placeholder ships
	 * with the client); a click on it opens MainFrameDialog.
	 */
	public static final ImageIcon getBannerIcon()
	{
		return new ImageIcon(IconImages.class.getResource("/images/banner.gif"));
	}
}
