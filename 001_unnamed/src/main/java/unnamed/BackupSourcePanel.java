/*
 * Builds a Swing panel that lists the standard Windows source folders for a backup, each as a
 * FileSelectionBar paired with an iconed label, plus an advanced button. The constructor stores
 * the BackupSet that the click listeners and validateSelection share, lays the components out on a
 * grid, and then fills every bar with paths. Those paths come from registry values read through
 * WindowsUtil, and in one case from the user.home property. Listeners are attached during loading,
 * each constructed with this panel. validateSelection is called afterwards to check that the
 * BackupSet holds something to back up, and it warns through a message dialog if it does not.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;
import com.ixdaria.afc.util.WinRegistryList;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

/**
 * Backup panel showing the list of backup sources. User can select source from
 * the sources listed.
 */
public class BackupSourcePanel extends ThemedComponent3
{
	/**
	 * Each icon is loaded once, when the class initializes, from an image on the classpath.
	 */
	static final Icon desktopIcon = new ImageIcon(BackupSourcePanel.class.getResource("/images/fGroupDesktop.gif"));

	static final Icon favoritesIcon = new ImageIcon(BackupSourcePanel.class.getResource("/images/fGroupFavorites.gif"));

	static final Icon myDocumentsIcon = new ImageIcon(BackupSourcePanel.class.getResource("/images/fGroupMyDoc.gif"));

	static final Icon outlookIcon = new ImageIcon(BackupSourcePanel.class.getResource("/images/fGroupOutlook.gif"));

	static final Icon outlookExpressIcon = new ImageIcon(BackupSourcePanel.class.getResource("/images/fGroupOutlookExpress.gif"));

	/**
	 * BackupSet passed to the constructor; validateSelection reads its includes and rules to
	 * decide whether the user has picked anything.
	 */
	BackupSet selection = null;

	/**
	 * Content panel that layoutComponents fills and loadSourceLocations installs through
	 * setContentPanel.
	 */
	JPanel panel = new JPanel();

	GridBagLayout layout = new GridBagLayout();

	StyledLabel selectHint = new StyledLabel(UIRes.INSTANCE.getMessage("PLEASE_SELECT_SOURCE_TO_BE_BACKED_UP"));

	/**
	 * Each bar is created with this panel and gets its list of paths through setItems in
	 * loadSourceLocations.
	 */
	FileSelectionBar desktopList = new FileSelectionBar(this);

	FileSelectionBar documentsList = new FileSelectionBar(this);

	FileSelectionBar favoritesList = new FileSelectionBar(this);

	FileSelectionBar outlookList = new FileSelectionBar(this);

	FileSelectionBar outlookExpressList = new FileSelectionBar(this);

	/**
	 * Default label texts. The desktop and favorites labels are replaced only by a non-empty
	 * folder name; the documents label is always overwritten.
	 */
	StyledLabel desktopLabel = new StyledLabel("Desktop");

	StyledLabel documentsLabel = new StyledLabel("My Documents");

	StyledLabel favoritesLabel = new StyledLabel("Favorites");

	StyledLabel outlookLabel = new StyledLabel("Outlook");

	StyledLabel outlookExpressLabel = new StyledLabel("Outlook Express");

	/**
	 * Its action listener, an OpenDialogListener built with this panel, is registered in
	 * addListeners.
	 */
	ThemedPanel7 advancedButton = new ThemedPanel7(UIRes.INSTANCE.getMessage("ADVANCED"));

	/**
	 * Creates new panel showing a list of backup sources.
	 */
	public BackupSourcePanel(BackupSet selection)
	{
		super(UIRes.INSTANCE.getMessage("BACKUP_SOURCE"));
		this.selection = selection;
		// Any exception raised while laying out or reading the registry is printed and swallowed,
		// so construction still succeeds but later bars may be left empty or with default labels.
		try
		{
			// Layout runs first so the panel is fully populated before loadSourceLocations
			// installs it as the content panel and attaches listeners.
			layoutComponents();
			loadSourceLocations();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses a two-column grid: column 0 holds each selection bar and column 1 its label, one source
	 * per row from rows 1 to 5. The hint in row 0 and the advanced button in row 6 span both
	 * columns.
	 */
	private final void layoutComponents()
	{
		panel.setLayout(layout);
		panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel.setOpaque(false);

		desktopLabel.setIcon(desktopIcon);
		documentsLabel.setIcon(myDocumentsIcon);
		favoritesLabel.setIcon(favoritesIcon);
		outlookLabel.setIcon(outlookIcon);
		outlookExpressLabel.setIcon(outlookExpressIcon);

		panel.add(selectHint, new GridBagConstraints(0, 0, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(desktopList, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(desktopLabel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(documentsList, new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(documentsLabel, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(favoritesList, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(favoritesLabel, new GridBagConstraints(1, 3, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(outlookList, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
		panel.add(outlookLabel, new GridBagConstraints(1, 4, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		// Only this last source row anchors NORTHWEST, and its label carries weight 1 in both
		// directions. All spare space therefore collects to the right of and below this row,
		// keeping the rows above packed toward the top-left.
		panel.add(outlookExpressList, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 6), 0, 0));
		panel.add(outlookExpressLabel, new GridBagConstraints(1, 5, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panel.add(advancedButton, new GridBagConstraints(0, 6, 2, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}

	/**
	 * Installs the content panel and listeners, then fills each bar in turn. Every value read from
	 * the registry goes through CovertEnvPathToFilePath before use. Where a source has two
	 * folders, the per-user folder comes first in the list and the machine-wide common folder
	 * second.
	 */
	private final void loadSourceLocations()
	{
		setContentPanel(panel);
		addListeners();

		String desktop = "";
		WindowsUtil windowsUtil = new WindowsUtil();

		ArrayList desktopL = new ArrayList();
		desktop = windowsUtil.CovertEnvPathToFilePath(windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Desktop"));
		desktopL.add(desktop);

		String common_desktop = windowsUtil.CovertEnvPathToFilePath(windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Desktop"));
		desktopL.add(common_desktop);
		desktopList.setItems(desktopL);

		String desktop_name;
		// The label takes the last path element of the common desktop folder; for example,
		// C:\Documents and Settings\All Users\Desktop yields Desktop. An empty path gives an empty
		// name, which keeps the default text.
		File fColDesktop = new File(common_desktop);
		desktop_name = fColDesktop.getName();
		if (!"".equals(desktop_name))
			desktopLabel.setText(desktop_name);

		ArrayList documentsL = new ArrayList();
		String tmpDoc = windowsUtil.CovertEnvPathToFilePath(windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Personal"));
		documentsL.add(tmpDoc);
		documentsList.setItems(documentsL);

		String name = "";
		String installerLocation = windowsUtil.CovertEnvPathToFilePath(windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Installer\\InstallerLocation"));
		// One trailing backslash is removed so the value name has a single separator. For example,
		// C:\WINDOWS\system32\ leads to a lookup of @C:\WINDOWS\system32\shell32.dll,-9227.
		if(installerLocation.endsWith("\\"))
			installerLocation = installerLocation.substring(0, installerLocation.length() - 1);
		if (!"".equals(installerLocation))
		{
			// localized display name of the documents folder, cached by the shell
			name = windowsUtil.readRegistryValue("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\ShellNoRoam\\MUICache", "@" + installerLocation + "\\shell32.dll,-9227");
		}
		// Falls back to the last element of the documents path when the installer location is
		// empty or the cached name comes back empty.
		if ("".equals(name))
		{
			name = new File(tmpDoc).getName();
		}
		documentsLabel.setText(name);

		ArrayList favoritesL = new ArrayList();
		String favorites = windowsUtil.CovertEnvPathToFilePath(windowsUtil.getRegistryString("HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Favorites"));
		favoritesL.add(favorites);
		
		String common_favorites = windowsUtil.CovertEnvPathToFilePath(windowsUtil.getRegistryString("HKEY_LOCAL_MACHINE\\SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Common Favorites"));
		favoritesL.add(common_favorites);
		
		this.favoritesList.setItems(favoritesL);

		String favoritesName = "";
		// The favorites label is derived like the desktop one, from the common folder's last
		// element, and changes only when that name is non-empty.
		File fColFavorites = new File(common_favorites);
		favoritesName = fColFavorites.getName();
		if (!"".equals(favoritesName))
			favoritesLabel.setText(favoritesName);

		ArrayList outlookL = new ArrayList();
		String home_drive;
		String user_home = System.getProperty("user.home");
		if (SystemInfo.isWindows9x)
		{
			home_drive = user_home.substring(0, 1);
			home_drive = home_drive + ":\\WINDOWS\\Application Data\\Microsoft\\Outlook";
		}
		else
		{
			if (user_home.endsWith("\\"))
			{
				user_home = user_home.substring(0, user_home.length() - 1);
			}
			home_drive = user_home + "\\Local Settings\\Application Data\\Microsoft\\Outlook";
		}
		outlookL.add(home_drive);
		outlookList.setItems(outlookL);

		File fOutlook = new File(home_drive);
		// The bar keeps the path even when it is not an existing directory; only the bar and its
		// label are disabled, so the user cannot select it.
		boolean saveExists = fOutlook.isDirectory();
		if (!saveExists)
		{
			outlookList.setEnabled(false);
			outlookLabel.setEnabled(false);
		}

		ArrayList outlookExpressL = new ArrayList();
		String outlookExpress;
		String identity = "HKEY_CURRENT_USER\\Identities";
		WinRegistryList identityList = windowsUtil.getRegistryKeys(identity);
		String identities_key = identity;

		// Takes the first listed entry whose value is SUB_KEY. If none matches, identities_key
		// stays at HKEY_CURRENT_USER\Identities itself, and the store-root lookup is made below
		// that key.
		if (identityList != null && identityList.size() > 0)
		{
			for (int i = 0; i < identityList.size(); i++)
			{
				Object obj = identityList.get(i);
				if (obj instanceof NameValuePair && "SUB_KEY".equals(((NameValuePair) obj).getValue()))
				{
					identities_key = ((NameValuePair) obj).getKey();
					break;
				}
			}

			// A trailing backslash is removed so the appended subpath does not produce a double
			// separator.
			if (identities_key.endsWith("\\"))
			{
				identities_key = identities_key.substring(0, identities_key.length() - 1);
			}

			outlookExpress = windowsUtil.CovertEnvPathToFilePath(windowsUtil.getRegistryString((new StringBuilder().append(identities_key).append("\\Software\\Microsoft\\Outlook Express\\5.0\\Store Root").toString())));
			outlookExpressL.add(outlookExpress);
		}

		// The list is non-empty only when the Identities key had at least one listed entry. The
		// Wab File Name node is added as a second item only when it is an ExtensionFilter, and its
		// getExtension value is converted like any other path.
		if (outlookExpressL.size() > 0)
		{
			NameValuePair wab = windowsUtil.getRegistryNode("HKEY_CURRENT_USER\\Software\\Microsoft\\WAB\\WAB4\\Wab File Name");
			if (wab instanceof ExtensionFilter)
			{
				outlookExpressL.add(windowsUtil.CovertEnvPathToFilePath(((ExtensionFilter) wab).getExtension()));
			}
			outlookExpressList.setItems(outlookExpressL);
		}
		else
		{
			// Without any listed identity the bar never receives items; it is shown disabled along
			// with its label.
			outlookExpressList.setEnabled(false);
			outlookExpressLabel.setEnabled(false);
		}
	}

	/**
	 * Registers this panel instance to proper widgets for capturing user's
	 * selection.
	 */
	protected final void addListeners()
	{
		// Each source gets one listener instance that is shared by its bar and its label, so
		// clicking either has the same effect. All listeners receive this panel. The method runs
		// once from loadSourceLocations; calling it again would register every listener a second
		// time.
		MouseClickAdapter desktopAdapter = new MouseClickAdapter(this);

		desktopList.addMouseListener(desktopAdapter);
		desktopLabel.addMouseListener(desktopAdapter);

		ClickDelegateListener favoritesListener = new ClickDelegateListener(this);
		favoritesList.addMouseListener(favoritesListener);
		favoritesLabel.addMouseListener(favoritesListener);

		ClickListener documentsListener = new ClickListener(this);
		documentsList.addMouseListener(documentsListener);
		documentsLabel.addMouseListener(documentsListener);

		OutlookMouseListener outlookAdapter = new OutlookMouseListener(this);

		outlookList.addMouseListener(outlookAdapter);
		outlookLabel.addMouseListener(outlookAdapter);

		ClickAdapter outlookExpressAdapter = new ClickAdapter(this);
		outlookExpressList.addMouseListener(outlookExpressAdapter);
		outlookExpressLabel.addMouseListener(outlookExpressAdapter);

		advancedButton.addActionListener(new OpenDialogListener(this));
	}

	/**
	 * Validates the use selection. If no file or directory is selected, an
	 * alert will be pop up asking user to do so.
	 * 
	 * @return true if there is at least one file or directory has been selected
	 *         for backup, otherwise, return false.
	 */
	public final boolean validateSelection()
	{
		// A selection counts as present when the BackupSet has at least one include or at least
		// one rule. With neither, the warning is parented to the enclosing Dialog or Frame. If the
		// panel is not yet inside either, no message appears, but false is still returned.
		if (selection.getIncludes().size() <= 0 && selection.getRules().size() <= 0)
		{
			Container container = getTopLevelAncestor();
			if (container instanceof Dialog)
			{
				MessageDialog dialog = new MessageDialog((Dialog) container, UIRes.INSTANCE.getMessage("PLEASE_SELECT_FILES_DIRS_TO_BACKUP"), 2);
				dialog.setVisible(true);
			}
			else if (container instanceof Frame)
			{
				MessageDialog dialog = new MessageDialog((Frame) container, UIRes.INSTANCE.getMessage("PLEASE_SELECT_FILES_DIRS_TO_BACKUP"), 2);
				dialog.setVisible(true);
			}
			return false;
		}
		else
		{
			return true;
		}
	}
}
