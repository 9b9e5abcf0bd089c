/*
 * Builds and shows the application's single main window: a banner label on top, a summary area in
 * the center, and a right-hand column with two large action buttons above a row of five small icon
 * buttons. showMainFrame creates the frame once, sizes it from fixed numbers plus the window
 * insets, and then may open a setup dialog depending on the current profile. The constructor runs
 * initLayout before initListeners, so the brand colors applied in initListeners override the
 * default backgrounds. Package code reaches private actions such as exiting and refreshing the
 * labels only through the static invoke methods.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

public class MainFrame2 extends JFrame {
  Icon backupIcon = new ImageIcon(MainFrame2.class.getResource("/images/icon24_backup.gif"));
  Icon restoreIcon = new ImageIcon(MainFrame2.class.getResource("/images/icon24_restore.gif"));
  Icon userProfileIcon = new ImageIcon(MainFrame2.class.getResource("/images/icon16_userProfile.gif"));
  Icon backupSourceIcon = new ImageIcon(MainFrame2.class.getResource("/images/icon16_backupSource.gif"));
  Icon backupScheduleIcon = new ImageIcon(MainFrame2.class.getResource("/images/icon16_backupSchedule.gif"));
  Icon backupSettingIcon = new ImageIcon(MainFrame2.class.getResource("/images/icon16_backupSetting.gif"));
  Icon backupLogIcon = new ImageIcon(MainFrame2.class.getResource("/images/icon16_backupLog.gif"));
  Color bgColor = ColorUtil.parseHexColor("F3E4B1");
  Color accentColor = ColorUtil.parseHexColor("284C99");

  /**
   * Holds the one frame that showMainFrame creates; later calls reuse it instead of building
   * another window.
   */
  static MainFrame2 instance = null;
  EmptyBorder bottomBorder = new BottomLineBorder2(this, 0, 0, 1, 0);
  EmptyBorder leftBorder = new LeftLineBorder(this, 0, 1, 0, 0);
  BannerPanel headerPanel = new BannerPanel();
  BackupSummaryPanel contentPanel = new BackupSummaryPanel();
  BorderLayout contentLayout = new BorderLayout();
  JPanel centerPanel = new JPanel();
  JPanel eastPanel = new JPanel();
  BorderLayout eastLayout = new BorderLayout();
  JPanel buttonPanel = new JPanel();
  JPanel toolbarPanel = new JPanel();
  /**
   * Built with alignment 0 (LEFT), a 5-pixel horizontal gap and no vertical gap; initLayout later
   * changes the alignment.
   */
  FlowLayout flowLayout = new FlowLayout(0, 5, 0);
  IconButton2 profileButton = new IconButton2(userProfileIcon);
  IconButton2 sourceButton = new IconButton2(backupSourceIcon);
  IconButton2 scheduleButton = new IconButton2(backupScheduleIcon);
  IconButton2 settingButton = new IconButton2(backupSettingIcon);
  IconButton2 logButton = new IconButton2(backupLogIcon);
  GridBagLayout gridLayout = new GridBagLayout();
  ThemedIconButton backupButton = new ThemedIconButton(UIRes.K.getString("BACKUP"), this.backupIcon);
  ThemedIconButton restoreButton = new ThemedIconButton(UIRes.K.getString("RESTORE"), this.restoreIcon);
  JLabel logoLabel = new FixedSizeLabel(this);
  BorderLayout centerLayout = new BorderLayout();

  /**
   * Exceptions from building or wiring are only printed, so the frame is still created even if
   * setup stopped part way.
   */
  private MainFrame2() {
    try {
      initLayout();
      initListeners();
    } catch (Exception ex) {
      ex.printStackTrace();
    } 
  }

  private final void initLayout() {
    getContentPane().setLayout(this.contentLayout);
    this.eastPanel.setLayout(this.eastLayout);
    this.toolbarPanel.setLayout(this.flowLayout);
    this.eastPanel.setBackground(ColorUtil.parseHexColor("FFFFFF"));
    this.eastPanel.setBorder(this.leftBorder);
    this.buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
    this.buttonPanel.setOpaque(false);
    this.buttonPanel.setLayout(this.gridLayout);
    this.toolbarPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));
    this.toolbarPanel.setOpaque(false);
    this.centerPanel.setBackground(ColorUtil.parseHexColor("FFFFD5"));
    this.centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    this.centerPanel.setLayout(this.centerLayout);
    this.backupButton.setHorizontalTextPosition(SwingConstants.CENTER);
    this.backupButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.restoreButton.setHorizontalTextPosition(SwingConstants.CENTER);
    this.restoreButton.setVerticalTextPosition(SwingConstants.BOTTOM);
    this.profileButton.setToolTipText(UIRes.K.getString("USER_PROFILE"));
    this.sourceButton.setToolTipText(UIRes.K.getString("BACKUP_SOURCE"));
    this.scheduleButton.setToolTipText(UIRes.K.getString("BACKUP_SCHEDULE"));
    this.settingButton.setToolTipText(UIRes.K.getString("BACKUP_SETTING"));
    this.logButton.setToolTipText(UIRes.K.getString("BACKUP_LOG"));
    this.centerLayout.setVgap(5);
    // With DO_NOTHING_ON_CLOSE, Swing neither hides nor disposes the window on close; what happens
    // is left to the window listener added in initListeners.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    setResizable(false);
    this.logoLabel.setBorder(this.bottomBorder);
    // 1 is FlowLayout.CENTER, which replaces the LEFT alignment the layout was constructed with.
    this.flowLayout.setAlignment(1);
    getContentPane().add(this.centerPanel, "Center");
    getContentPane().add(this.eastPanel, "East");
    this.eastPanel.add(this.buttonPanel, "Center");
    this.eastPanel.add(this.toolbarPanel, "South");
    this.toolbarPanel.add(this.profileButton);
    this.toolbarPanel.add(this.sourceButton);
    this.toolbarPanel.add(this.scheduleButton);
    this.toolbarPanel.add(this.settingButton);
    this.toolbarPanel.add(this.logButton);
    getContentPane().add(this.logoLabel, "North");
    this.centerPanel.add(this.headerPanel, "North");
    this.centerPanel.add(this.contentPanel, "Center");
    // Column 0, row 0, full horizontal weight, anchor 10 (CENTER) and fill 2 (HORIZONTAL), so the
    // button stretches to the panel width; the restore button uses row 1 with a 10-pixel top inset
    // as spacing.
    this.buttonPanel.add(this.backupButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));
    this.buttonPanel.add(this.restoreButton, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(10, 0, 0, 0), 0, 0));
  }

  private final void initListeners() {
    addWindowListener(new WindowCloseAdapter(this));
    this.logoLabel.addMouseListener(new DialogOpenListener(this));
    this.logoLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    this.backupButton.addActionListener(new ActionHandler(this));
    this.restoreButton.addActionListener(new DelegateActionListener(this));
    this.profileButton.addActionListener(new UserProfileAction(this));
    this.sourceButton.addActionListener(new OpenViewerAction(this));
    this.scheduleButton.addActionListener(new ShowDialogAction2(this));
    this.settingButton.addActionListener(new ShowDialogListener(this));
    this.logButton.addActionListener(new OpenDialogListener2(this));
    // Without a banner image the logo label is hidden, which also makes showMainFrame leave out
    // the extra 60 pixels of height it reserves for the logo.
    ImageIcon logoIcon = IconImages.getBannerIcon();
    if (logoIcon == null) {
      this.logoLabel.setVisible(false);
    } else {
      this.logoLabel.setIcon(logoIcon);
    } 
    IconImages.userSettings.addListener(new RefreshTask(this));
    ThemeParser parser = IconImages.getBrandConfig();
    // When there is no brand configuration, the hard-coded colors from initLayout stay in effect.
    if (parser != null) {
      this.logoLabel.setBackground(parser.getImageAdBackground());
      this.accentColor = parser.getBaseBorder();
      this.centerPanel.setBackground(parser.getMainBackground());
      this.bgColor = parser.getMainSeparator();
      this.eastPanel.setBackground(parser.getMainCtrlBackground());
    } 
    Image icon = IconImages.getTitleLogo();
    if (icon != null)
      setIconImage(icon); 
    UserBackupXml profile = IconImages.getLicenseInfo().getActiveProfile();
    String title = IconImages.getProductName();
    // For a trial account the title becomes the product name followed by the localized TRIAL
    // string in parentheses.
    if (profile != null && "TRIAL".equals(profile.getAccountType()))
      title = title + " (" + UIRes.K.getString("TRIAL") + ")"; 
    setTitle(title);
  }

  private final void openHelp() {
    BackupProgressDialog.show(this);
  }

  private final void showSecondaryDialog() {
    RestoreDialog dialog = new RestoreDialog(this);
    dialog.setVisible(true);
  }

  /**
   * Reloads every localized string the frame shows, including the title with its trial suffix, so
   * the texts match the current resource strings after they change.
   */
  private final void refreshText() {
    UserBackupXml profile = UserProfileUtil.currentProfile();
    String title = IconImages.getProductName();
    if (profile != null && "TRIAL".equals(profile.getAccountType()))
      title = title + " (" + UIRes.K.getString("TRIAL") + ")"; 
    setTitle(title);
    this.backupButton.setText(UIRes.K.getString("BACKUP"));
    this.restoreButton.setText(UIRes.K.getString("RESTORE"));
    this.profileButton.setToolTipText(UIRes.K.getString("USER_PROFILE"));
    this.sourceButton.setToolTipText(UIRes.K.getString("BACKUP_SOURCE"));
    this.scheduleButton.setToolTipText(UIRes.K.getString("BACKUP_SCHEDULE"));
    this.settingButton.setToolTipText(UIRes.K.getString("BACKUP_SETTING"));
    this.logButton.setToolTipText(UIRes.K.getString("BACKUP_LOG"));
  }

  /**
   * Records the current locale name in three places before terminating: the user profile, the
   * settings file and the registry.
   */
  private final void exitApplication() {
    String name = LocalizedMessages.getNameForLocale();
    // Failures in this block and the next are ignored, so the remaining saves, the disposal and
    // System.exit still run.
    try {
      UserBackupXml user = UserProfileUtil.connectAndLoad();
      if (user != null) {
        user.setLanguage(name);
        // The updated profile is stored by passing it to changePassword together with its own
        // current login key.
        UserProfileUtil.changePassword(user, user.getLoginKey());
      } 
    } catch (Exception ex) {
    } 
    try {
      AppConfigFile settings = IconImages.getLicenseInfo().getSettings();
      if (settings != null) {
        settings.setLanguage(name);
        settings.save();
      } 
    } catch (Exception ex) {
    } 
    LanguageList.saveLanguageToRegistry(name);
    setVisible(false);
    dispose();
    System.exit(0);
  }

  /**
   * Every request to show the frame, including re-showing the existing instance, runs
   * StartupChecks first; hiding skips them.
   */
  public final void setVisible(boolean status) {
    if (status)
      StartupChecks.runChecks(); 
    super.setVisible(status);
  }

  /**
   * On the first call this creates, sizes, centers and shows the frame, records the current config
   * home, and then checks the active profile. If there is no first backup set, or its folder name
   * is "0", the backup set wizard opens; if the set has no stored configuration, the encryption
   * dialog opens. Later calls only show the existing frame.
   */
  public static final void showMainFrame() {
    if (instance != null) {
      instance.setVisible(true);
      return;
    } 
    instance = new MainFrame2();
    // pack makes the frame displayable, so getInsets returns the real border sizes used below.
    instance.pack();
    Insets insets = instance.getInsets();
    int height = 320;
    if (instance.logoLabel.isVisible())
      height += 60; 
    // Width is 468 plus the left and right insets, e.g. 468 + 8 + 8 = 484. Height is 320, or 380
    // when the logo is shown, and does not add the insets.
    instance.setSize(468 + insets.left + insets.right, height);
    WindowUtil.centerOnScreen(instance);
    instance.setVisible(true);
    // Runs after the frame is visible and swallows its own errors, so it never stops the profile
    // checks that follow.
    saveRecentSource();
    UserBackupXml profile = UserProfileUtil.currentProfile();
    if (profile == null)
      return; 
    BackupSet entry = UserProfileUtil.getFirstEntry(profile);
    if (entry == null || "0".equals(entry.getFolderName())) {
      (new BackupSetWizard(instance)).setVisible(true);
      return;
    } 
    if (IconImages.getLicenseInfo().getSettings().getBsetConfig(entry.getFolderName()) == null)
      (new EncryptionDialog(instance)).setVisible(true); 
  }

  /**
   * Maintains the list of known config locations in the base directory. Entries whose canonical
   * config home matches the current one, or whose path cannot be resolved, are removed; then the
   * current entry is appended, so it appears once and last. Any failure is ignored.
   */
  private static final void saveRecentSource() {
    AppConfig currentRef = IconImages.getLicenseInfo();
    try {
      int i;
      File home = currentRef.getBaseDir();
      ArrayList existing = ProfileWriter.readHomeEntries(home);
      if (existing == null) {
        existing = new ArrayList();
      } else if (existing.size() > 0) {
        // drop entries with the same config home (or unreadable ones) before appending the current one
        String t1 = currentRef.getConfigHome().getCanonicalPath();
        int j = 0;
        for (i = existing.size(); j < i; j++) {
          try {
            String str1 = ((AppConfig)existing.get(j)).getConfigHome().getCanonicalPath();
            // On Windows, paths are compared case-insensitively, so "C:\Data" and "c:\data" count
            // as the same home.
            if (SystemInfo.isWindows) {
              t1 = t1.toLowerCase();
              str1 = str1.toLowerCase();
            } 
            if (t1.equals(str1)) {
              existing.remove(j);
              // After a removal the bound is refreshed and j steps back, so the element that
              // shifted into slot j is checked next; e.g. removing index 1 from [A, current, B]
              // leaves j at 0, and the next pass checks B at 1.
              i = existing.size();
              j--;
            } 
            continue;
          } catch (Exception ex) {
            existing.remove(j);
            i = existing.size();
            j--;
          } 
        } 
      } 
      existing.add(currentRef);
      ProfileWriter.saveHomeEntries(existing, home);
    } catch (Exception ex) {
    } 
  }

  /**
   * These static methods give package classes access to the frame's private actions.
   */
  static final void invokeExit(  MainFrame2 instance) {
    instance.exitApplication();
  }

  static final void invokeHelp(  MainFrame2 instance) {
    instance.openHelp();
  }

  static final void invokeDialog(  MainFrame2 instance) {
    instance.showSecondaryDialog();
  }

  static final void invokeRefresh(  MainFrame2 instance) {
    instance.refreshText();
  }
}
