/*
 * Shows and edits the settings of the current user's first backup set in an OK/Cancel dialog:
 * encryption key display, temporary directory, recycle-bin retention days, two option check boxes
 * and an offline-backup schedule. Each constructor creates the widgets, then initDialog lays them
 * out and calls bindListeners. bindListeners fills the combo boxes, attaches listeners and copies
 * values from the profile returned by UserProfileUtil.currentProfile into the widgets through the
 * load* methods. The fields serverAccount, backupSet and backupOptions are the shared state.
 * performOk's save* methods write widget values back into backupOptions, then the account goes
 * through UserProfileUtil.changePassword and backupSet.save() is called before the dialog closes.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class BackupSettingsDialog
    extends OkCancelDialog
{
  /**
   * textColor and accentColor are set only by loadColors from the brand theme, and stay null when
   * no theme is available.
   */
  Color textColor;
  Color accentColor;
  /**
   * Read from the look-and-feel defaults under ComboBox keys; UIManager returns null if the
   * current look and feel does not define them.
   */
  Color buttonShadowColor;
  Color disabledBackgroundColor;
  /**
   * Profile from UserProfileUtil.currentProfile; when it is null, bindListeners stops before
   * loading anything, and backupSet and backupOptions stay null.
   */
  UserBackupXml serverAccount;
  /**
   * Settings object from the license info's getSettings; it supplies the stored encryption key and
   * is saved by performOk.
   */
  AppConfigFile backupSet;
  /**
   * First entry of serverAccount's profile; every load* and save* method reads or writes this
   * object.
   */
  BackupSet backupOptions;
  /**
   * An empty string means no stored key was found; bindListeners uses this to choose between the
   * key panel and the no-encryption label.
   */
  String encryptionKey;
  StyledLabel encryptingKeyLabel;
  ThemedPanel2 encryptingKeyField;
  ThemedPanel5 maskKeyCheckBox;
  StyledLabel noEncryptionLabel;
  JPanel encryptionKeyPanel;
  ThemedComponent3 encryptionSection;
  ThemedPanel2 tempDirField;
  ThemedPanel7 browseButton;
  JPanel tempDirPanel;
  ThemedComponent3 tempDirSection;
  StyledLabel keepDeletedLabel;
  StyledLabel keepDeletedDaysLabel;
  ThemedPanel8 keepDaysCombo;
  JPanel recycleBinPanel;
  ThemedComponent3 recycleBinSection;
  ThemedPanel5 shadowCopyCheckBox;
  ThemedPanel5 logoutReminderCheckBox;
  JPanel advancedPanel;
  ThemedComponent3 advancedSection;
  ThemedComponent2 offlineBackupCheckBox;
  StyledLabel backupIntervalLabel;
  ThemedPanel8 intervalDaysCombo;
  StyledLabel intervalDaysLabel;
  ThemedPanel8 intervalHoursCombo;
  StyledLabel intervalHoursLabel;
  StyledLabel emailNotifyLabel;
  ThemedPanel8 emailDaysCombo;
  StyledLabel emailDaysLabel;
  JPanel intervalPanel;
  ThemedComponent3 offlineSection;
  JPanel tempDirContainer;
  JPanel recycleBinContainer;
  JPanel advancedContainer;
  JPanel offlineContainer;
  JPanel mainPanel;
  BorderLayout mainBorderLayout;
  BorderLayout tempDirContainerLayout;
  BorderLayout recycleBinBorderLayout;
  BorderLayout advancedBorderLayout;
  BorderLayout offlineBorderLayout;
  BorderLayout tempDirPanelLayout;
  FlowLayout recycleBinFlowLayout;
  GridLayout advancedGridLayout;
  GridBagLayout encryptionGridLayout;
  GridBagLayout intervalGridLayout;
  static Class cachedClass;

  /**
   * Both constructors assign the same fields and then call initDialog last, because it needs every
   * widget and layout already created; a change to one constructor has to be copied into the
   * other.
   */
  public BackupSettingsDialog()
  {
    this.buttonShadowColor = UIManager.getColor("ComboBox.buttonShadow");
    this.disabledBackgroundColor = UIManager.getColor("ComboBox.disabledBackground");

    this.serverAccount = null;

    this.backupSet = null;
    this.backupOptions = null;
    this.encryptionKey = "";

    this.encryptingKeyLabel = new StyledLabel(UIRes.K.getString("ENCRYPTING_KEY") + ":");

    this.encryptingKeyField = new ThemedPanel2();

    this.maskKeyCheckBox = new ThemedPanel5(UIRes.K.getString("MASK_ENCRYPTING_KEY"));
    this.noEncryptionLabel = new StyledLabel(UIRes.K.getString("DO_NOT_USE_ENCRYPTION"));

    this.encryptionKeyPanel = new JPanel();

    this.encryptionSection = new ThemedComponent3(UIRes.K.getString("ENCRYPTION"));

    this.tempDirField = new ThemedPanel2();

    this.browseButton = new ThemedPanel7(UIRes.K.getString("BROWSE"));

    this.tempDirPanel = new JPanel();

    this.tempDirSection = new ThemedComponent3(UIRes.K.getString("TEMPORARY_DIRECTORY"));

    this.keepDeletedLabel = new StyledLabel(UIRes.K.getString("KEEP_DELETED_FILES_FOR"));

    this.keepDeletedDaysLabel = new StyledLabel(UIRes.K.getString("DAY_S"));

    this.keepDaysCombo = new ThemedPanel8();

    this.recycleBinPanel = new JPanel();

    this.recycleBinSection = new ThemedComponent3(UIRes.K.getString("RECYCLE_BIN"));

    this.shadowCopyCheckBox = new ThemedPanel5(UIRes.K.getString("ENABLE_VOLUME_SHADOW_COPY"));

    this.logoutReminderCheckBox = new ThemedPanel5(UIRes.K.getString("ENABLE_LOGOUT_REMINDER"));

    this.advancedPanel = new JPanel();

    this.advancedSection = new ThemedComponent3(UIRes.K.getString("ADVANCED_SETTINGS"));

    this.offlineBackupCheckBox = new ThemedComponent2(UIRes.K.getString("ENABLE_OFFLINE_BACKUP"));

    this.backupIntervalLabel = new StyledLabel(UIRes.K.getString("BACKUP_INTERVAL") + ":");

    this.intervalDaysCombo = new ThemedPanel8();

    this.intervalDaysLabel = new StyledLabel(UIRes.K.getString("DAY_S"));

    this.intervalHoursCombo = new ThemedPanel8();

    this.intervalHoursLabel = new StyledLabel(UIRes.K.getString("HOUR_S"));

    this.emailNotifyLabel = new StyledLabel(UIRes.K.getString("EMAIL_NOTIFICATION") + ":");

    this.emailDaysCombo = new ThemedPanel8();

    this.emailDaysLabel = new StyledLabel(UIRes.K.getString("DAY_S"));

    this.intervalPanel = new JPanel();

    this.offlineSection = new ThemedComponent3();

    this.tempDirContainer = new JPanel();
    this.recycleBinContainer = new JPanel();
    this.advancedContainer = new JPanel();

    this.offlineContainer = new JPanel();
    this.mainPanel = new JPanel();

    this.mainBorderLayout = new BorderLayout();
    this.tempDirContainerLayout = new BorderLayout();
    this.recycleBinBorderLayout = new BorderLayout();
    this.advancedBorderLayout = new BorderLayout();
    this.offlineBorderLayout = new BorderLayout();
    this.tempDirPanelLayout = new BorderLayout();
    this.recycleBinFlowLayout = new FlowLayout();
    this.advancedGridLayout = new GridLayout();
    this.encryptionGridLayout = new GridBagLayout();
    this.intervalGridLayout = new GridBagLayout();
    initDialog();
  }

  public BackupSettingsDialog(Frame frame)
  {
    super(frame);
    this.buttonShadowColor = UIManager.getColor("ComboBox.buttonShadow");
    this.disabledBackgroundColor = UIManager.getColor("ComboBox.disabledBackground");

    this.serverAccount = null;

    this.backupSet = null;
    this.backupOptions = null;
    this.encryptionKey = "";

    this.encryptingKeyLabel = new StyledLabel(UIRes.K.getString("ENCRYPTING_KEY") + ":");

    this.encryptingKeyField = new ThemedPanel2();

    this.maskKeyCheckBox = new ThemedPanel5(UIRes.K.getString("MASK_ENCRYPTING_KEY"));
    this.noEncryptionLabel = new StyledLabel(UIRes.K.getString("DO_NOT_USE_ENCRYPTION"));

    this.encryptionKeyPanel = new JPanel();

    this.encryptionSection = new ThemedComponent3(UIRes.K.getString("ENCRYPTION"));

    this.tempDirField = new ThemedPanel2();

    this.browseButton = new ThemedPanel7(UIRes.K.getString("BROWSE"));

    this.tempDirPanel = new JPanel();

    this.tempDirSection = new ThemedComponent3(UIRes.K.getString("TEMPORARY_DIRECTORY"));

    this.keepDeletedLabel = new StyledLabel(UIRes.K.getString("KEEP_DELETED_FILES_FOR"));

    this.keepDeletedDaysLabel = new StyledLabel(UIRes.K.getString("DAY_S"));

    this.keepDaysCombo = new ThemedPanel8();

    this.recycleBinPanel = new JPanel();

    this.recycleBinSection = new ThemedComponent3(UIRes.K.getString("RECYCLE_BIN"));

    this.shadowCopyCheckBox = new ThemedPanel5(UIRes.K.getString("ENABLE_VOLUME_SHADOW_COPY"));

    this.logoutReminderCheckBox = new ThemedPanel5(UIRes.K.getString("ENABLE_LOGOUT_REMINDER"));

    this.advancedPanel = new JPanel();

    this.advancedSection = new ThemedComponent3(UIRes.K.getString("ADVANCED_SETTINGS"));

    this.offlineBackupCheckBox = new ThemedComponent2(UIRes.K.getString("ENABLE_OFFLINE_BACKUP"));

    this.backupIntervalLabel = new StyledLabel(UIRes.K.getString("BACKUP_INTERVAL") + ":");

    this.intervalDaysCombo = new ThemedPanel8();

    this.intervalDaysLabel = new StyledLabel(UIRes.K.getString("DAY_S"));

    this.intervalHoursCombo = new ThemedPanel8();

    this.intervalHoursLabel = new StyledLabel(UIRes.K.getString("HOUR_S"));

    this.emailNotifyLabel = new StyledLabel(UIRes.K.getString("EMAIL_NOTIFICATION") + ":");

    this.emailDaysCombo = new ThemedPanel8();

    this.emailDaysLabel = new StyledLabel(UIRes.K.getString("DAY_S"));

    this.intervalPanel = new JPanel();

    this.offlineSection = new ThemedComponent3();

    this.tempDirContainer = new JPanel();
    this.recycleBinContainer = new JPanel();
    this.advancedContainer = new JPanel();

    this.offlineContainer = new JPanel();
    this.mainPanel = new JPanel();

    this.mainBorderLayout = new BorderLayout();
    this.tempDirContainerLayout = new BorderLayout();
    this.recycleBinBorderLayout = new BorderLayout();
    this.advancedBorderLayout = new BorderLayout();
    this.offlineBorderLayout = new BorderLayout();
    this.tempDirPanelLayout = new BorderLayout();
    this.recycleBinFlowLayout = new FlowLayout();
    this.advancedGridLayout = new GridLayout();
    this.encryptionGridLayout = new GridBagLayout();
    this.intervalGridLayout = new GridBagLayout();
    initDialog();
  }

  /**
   * Any exception thrown while building or loading is printed and swallowed, so the dialog can
   * still appear partly built or holding default values.
   */
  private final void initDialog()
  {
    try
    {
      layoutButtons();
      bindListeners();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds a chain of BorderLayout containers so the sections stack from the top: mainPanel holds
   * the encryption section above tempDirContainer, which holds the temp-directory section above
   * recycleBinContainer, and so on down to offlineContainer, each with a 5-pixel vertical gap. The
   * section widgets get their inner panels later, in bindListeners.
   */
  private final void layoutButtons()
  {
    this.encryptingKeyField.setEnabled(false);
    this.encryptingKeyField.setText("");

    this.noEncryptionLabel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    this.encryptionKeyPanel.setLayout(this.encryptionGridLayout);
    this.encryptionKeyPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.encryptionKeyPanel.setOpaque(false);
    // In these constraints anchor 17 is GridBagConstraints.WEST and 10 is CENTER, while fill 0 is
    // NONE and 2 is HORIZONTAL; the key field gets weightx 1 so it takes the spare width of column
    // 1.
    this.encryptionKeyPanel.add(this.encryptingKeyLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 4), 0, 0));

    this.encryptionKeyPanel.add(this.encryptingKeyField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 10, 2, new Insets(0, 0, 0, 0), 0, 0));

    this.encryptionKeyPanel.add(this.maskKeyCheckBox, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));

    this.tempDirField.setText("");

    this.tempDirPanelLayout.setHgap(2);
    this.tempDirPanel.setLayout(this.tempDirPanelLayout);
    this.tempDirPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.tempDirPanel.setOpaque(false);
    this.tempDirPanel.add(this.tempDirField, "Center");
    this.tempDirPanel.add(this.browseButton, "East");

    this.keepDaysCombo.setEditable(true);
    // Alignment 0 is FlowLayout.LEFT, so the recycle-bin label, combo and unit label sit
    // left-aligned on one row.
    this.recycleBinFlowLayout.setAlignment(0);

    this.recycleBinPanel.setLayout(this.recycleBinFlowLayout);
    this.recycleBinPanel.setOpaque(false);
    this.recycleBinPanel.add(this.keepDeletedLabel, null);
    this.recycleBinPanel.add(this.keepDaysCombo, null);
    this.recycleBinPanel.add(this.keepDeletedDaysLabel, null);
    this.shadowCopyCheckBox.setMargin(new Insets(0, 0, 0, 0));
    this.logoutReminderCheckBox.setMargin(new Insets(0, 0, 0, 0));
    // Zero rows with one column lets GridLayout add as many rows as there are components, one
    // check box per row.
    this.advancedGridLayout.setColumns(1);
    this.advancedGridLayout.setRows(0);
    this.advancedPanel.setLayout(this.advancedGridLayout);
    this.advancedPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.advancedPanel.setOpaque(false);
    this.advancedPanel.add(this.shadowCopyCheckBox, null);
    this.advancedPanel.add(this.logoutReminderCheckBox, null);
    this.offlineBackupCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));

    this.intervalPanel.setLayout(this.intervalGridLayout);
    this.intervalPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    this.intervalPanel.setOpaque(false);
    this.intervalPanel.add(this.backupIntervalLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 2, 5), 0, 0));

    this.intervalPanel.add(this.intervalDaysCombo, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(0, 0, 2, 2), 0, 0));

    this.intervalPanel.add(this.intervalDaysLabel, new GridBagConstraints(2, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 2, 5), 0, 0));

    this.intervalPanel.add(this.intervalHoursCombo, new GridBagConstraints(3, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 2, 2), 0, 0));

    // Only the last column has weightx 1, so extra width lands after the hours label and the
    // combos keep their preferred width.
    this.intervalPanel.add(this.intervalHoursLabel, new GridBagConstraints(4, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 2, 0), 0, 0));

    this.intervalPanel.add(this.emailNotifyLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 5), 0, 0));

    this.intervalPanel.add(this.emailDaysCombo, new GridBagConstraints(1, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 2), 0, 0));

    this.intervalPanel.add(this.emailDaysLabel, new GridBagConstraints(2, 1, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));

    this.offlineContainer.setLayout(this.offlineBorderLayout);
    this.offlineContainer.setOpaque(false);
    this.offlineContainer.add(this.offlineSection, "North");

    this.advancedBorderLayout.setVgap(5);

    this.advancedContainer.setLayout(this.advancedBorderLayout);
    this.advancedContainer.setOpaque(false);
    this.advancedContainer.add(this.advancedSection, "North");
    this.advancedContainer.add(this.offlineContainer, "Center");

    this.recycleBinBorderLayout.setVgap(5);

    this.recycleBinContainer.setLayout(this.recycleBinBorderLayout);
    this.recycleBinContainer.setOpaque(false);
    this.recycleBinContainer.add(this.recycleBinSection, "North");
    this.recycleBinContainer.add(this.advancedContainer, "Center");

    this.tempDirContainerLayout.setVgap(5);

    this.tempDirContainer.setLayout(this.tempDirContainerLayout);
    this.tempDirContainer.setOpaque(false);
    this.tempDirContainer.add(this.tempDirSection, "North");
    this.tempDirContainer.add(this.recycleBinContainer, "Center");

    this.mainBorderLayout.setVgap(5);

    this.mainPanel.setLayout(this.mainBorderLayout);
    this.mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    this.mainPanel.setOpaque(false);

    this.mainPanel.add(this.encryptionSection, "North");
    this.mainPanel.add(this.tempDirContainer, "Center");
  }

  /**
   * Attaches each section's content, sets the title and the OK text, fills the combo boxes, adds
   * listeners and then loads the profile values. The order matters because the encryption
   * section's content is chosen only after loadEncryptionKey has set encryptionKey.
   */
  private final void bindListeners()
  {
    this.tempDirSection.setContent(this.tempDirPanel);
    this.recycleBinSection.setContent(this.recycleBinPanel);
    this.advancedSection.setContent(this.advancedPanel);

    this.offlineSection.setHeader(this.offlineBackupCheckBox);
    this.offlineSection.setContent(this.intervalPanel);

    setTitle(UIRes.K.getString("BACKUP_SETTING"));

    getContentPane().add(this.mainPanel, "Center");

    this.okButton.setText(UIRes.K.getString("SAVE"));
    loadColors();

    // The recycle-bin list offers 1 to 14 days, but the combo is editable, so a typed value
    // outside this list can reach saveRecycleDays.
    for (int i = 1; i <= 14; i++) {
      this.keepDaysCombo.addItem(String.valueOf(i));
    }
    this.keepDaysCombo.setEditor(new ComboEditor(this));
    ((JTextField)this.keepDaysCombo.getEditor().getEditorComponent()).setDocument(new DigitsOnlyDocument());

    // Offline schedule lists: interval days 0 to 7, interval hours 0 to 23, and email days 1 to
    // 30.
    for (int i = 0; i <= 7; i++) {
      this.intervalDaysCombo.addItem(String.valueOf(i));
    }
    for (int i = 0; i < 24; i++) {
      this.intervalHoursCombo.addItem(String.valueOf(i));
    }
    for (int i = 1; i <= 30; i++) {
      this.emailDaysCombo.addItem(String.valueOf(i));
    }

    // Listeners are attached before any profile is loaded; the on*FieldChanged handlers return
    // early while backupOptions is still null.
    addListeners();

    AppConfig appConfig = IconImages.getLicenseInfo();
    this.serverAccount = UserProfileUtil.currentProfile();
    // The save* methods called from performOk require backupOptions, so they depend on a profile
    // being found here; without one the encryption section is also left without content.
    if (this.serverAccount == null) {
      return;
    }
    this.backupSet = appConfig.getSettings();
    this.backupOptions = UserProfileUtil.getFirstEntry(this.serverAccount);

    loadEncryptionKey();
    loadTempDirectory();
    loadRecycleDays();

    loadShadowCopy();

    loadLogoutReminder();

    loadOfflineBackup();

    // An empty key shows the no-encryption label; otherwise the key panel is shown, and the mask
    // check box is hidden when the custom config reports the key as hidden.
    if ("".equals(this.encryptionKey))
      this.encryptionSection.setContent(this.noEncryptionLabel);
    else {
      this.encryptionSection.setContent(this.encryptionKeyPanel);

      XmlConfig customConfig = IconImages.getLicenseInfo().getCustomConfig();
      if ((customConfig != null) && (customConfig.isEncryptionKeyHidden()))
        this.maskKeyCheckBox.setVisible(false);
    }
  }

  /**
   * Returns without changes when there is no brand theme, leaving the default foreground and null
   * textColor and accentColor.
   */
  private final void loadColors()
  {
    ThemeParser theme = IconImages.getBrandConfig();
    if (theme == null) {
      return;
    }
    this.offlineBackupCheckBox.setForeground(theme.getTitledGroupTitle());

    this.textColor = theme.getNestedTitledBorder();
    this.accentColor = theme.getNestedTitledBackground();
  }

  protected final void addListeners()
  {
    this.maskKeyCheckBox.addItemListener(new PasswordMaskListener(this));
    this.browseButton.addActionListener(new DirectoryChooserAction(this));
    this.offlineBackupCheckBox.addItemListener(new CheckStateListener(this));
    // One DateSelectionListener instance is shared by all three schedule combos.
    DateSelectionListener intervalListener = new DateSelectionListener(this);
    this.intervalDaysCombo.addItemListener(intervalListener);
    this.intervalHoursCombo.addItemListener(intervalListener);
    this.emailDaysCombo.addItemListener(intervalListener);
  }

  /**
   * Looks the key up by the backup set's folder name. When a key is found, the real key is kept
   * only in encryptionKey and the field shows eight asterisks instead. The field stays disabled
   * and the mask box starts selected either way. Returns early if either settings object is
   * missing, leaving encryptionKey empty.
   */
  protected final void loadEncryptionKey() {
    if ((this.backupSet == null) || (this.backupOptions == null))
      return;
    EncryptedKey encryptedKey = this.backupSet.getBsetConfig(this.backupOptions.getFolderName());
    if (encryptedKey == null) {
      this.encryptionKey = "";
      this.encryptingKeyField.setText("");
    } else {
      this.encryptionKey = encryptedKey.getKey();
      this.encryptingKeyField.setText("********");
    }
    this.encryptingKeyField.setEnabled(false);
    this.maskKeyCheckBox.setSelected(true);
  }

  protected final void loadTempDirectory()
  {
    if (this.backupOptions == null)
      return;
    // Converts the stored path to an absolute one for display, and puts the caret at 0 so the
    // start of a long path is visible.
    File tempDir = new File(this.backupOptions.getDestPath());
    this.tempDirField.setText(tempDir.getAbsolutePath());

    this.tempDirField.setCaretPosition(0);
  }

  /**
   * When the text is empty, shows an error, focuses the field and returns false, so performOk
   * stops before anything else is saved. Any non-empty text, including spaces only, is stored as
   * the destination path.
   */
  protected final boolean saveTempDirectory()
  {
    boolean flag = true;

    String str = this.tempDirField.getText();
    new File(str);
    if ("".equals(str)) {
      flag = false;
      new MessageDialog(this, UIRes.K.getString("TEMP_DIR_PATH_EMPTY"), 0).setVisible(true);
      this.tempDirField.requestFocus();
    } else {
      this.backupOptions.setDestPath(str);
    }
    return flag;
  }

  /**
   * Shows 1 when the retention unit is not DAYS, and raises a stored count below 1 to 1; for
   * example a stored DAYS count of 0 displays as 1.
   */
  protected final void loadRecycleDays()
  {
    if (this.backupOptions == null)
      return;
    if (!"DAYS".equals(this.backupOptions.getSchedule().getUnit()))
      this.keepDaysCombo.setSelectedItem("1");
    else {
      int i = this.backupOptions.getSchedule().getCount();
      if (i < 1)
        i = 1;
      this.keepDaysCombo.setSelectedItem(Integer.toString(i));
    }
  }

  /**
   * Reads the combo's selected or typed text, rejects null or empty text with an error and returns
   * false, and otherwise stores the value as a DAYS count. Text longer than ten characters, such
   * as 12345678901, and ten-digit text that overflows parseInt, such as 9999999999, both become
   * 2147483647, which is written back into the combo. A typed 0 is stored as 0, which
   * loadRecycleDays later shows as 1.
   */
  protected final boolean saveRecycleDays() {
    int i = 0;
    Object selected = null;
    Object text = null;

    Object retention = null;

    selected = this.keepDaysCombo.getSelectedItem();
    if ((selected == null) || ("".equals(selected))) {
      new MessageDialog(this, UIRes.K.getString("PLEASE_SELECT_DAYS_IN_RECYCLE_BIN"), 0).setVisible(true);

      this.keepDaysCombo.requestFocus();
      return false;
    }

    text = selected.toString();
    // Values too long to fit in an int are clamped to the maximum
    if (((String)text).length() > 10) {
      i = 2147483647;
      this.keepDaysCombo.setSelectedItem(Integer.toString(i));
    } else {
      try {
        i = Integer.parseInt((String)text);
      } catch (NumberFormatException e) {
        i = 2147483647;
        this.keepDaysCombo.setSelectedItem(Integer.toString(i));
      }
    }

    // The unit is forced to DAYS before the count is set, so a retention stored in any other unit
    // becomes a day count here.
    retention = this.backupOptions.getSchedule();
    if (!"DAYS".equals(((Retention)retention).getUnit())) {
      ((Retention)retention).setUnit("DAYS");
    }
    ((Retention)retention).setCount(i);
    return true;
  }

  /**
   * The shadow-copy box mirrors backupOptions' incremental flag.
   */
  protected final void loadShadowCopy()
  {
    if (this.backupOptions == null)
      return;
    if (this.backupOptions.isIncremental())
      this.shadowCopyCheckBox.setSelected(true);
    else
      this.shadowCopyCheckBox.setSelected(false);
  }

  /**
   * Writes the box back to the incremental flag; like the other save* methods it requires
   * backupOptions to be non-null.
   */
  protected final void saveShadowCopy()
  {
    if (this.shadowCopyCheckBox.isSelected())
      this.backupOptions.setIncremental(true);
    else
      this.backupOptions.setIncremental(false);
  }

  /**
   * The logout-reminder box mirrors backupOptions' checksumEnabled flag.
   */
  protected final void loadLogoutReminder()
  {
    if (this.backupOptions == null)
      return;
    this.logoutReminderCheckBox.setSelected(this.backupOptions.isChecksumEnabled());
  }

  protected final void saveLogoutReminder()
  {
    this.backupOptions.setChecksumEnabled(this.logoutReminderCheckBox.isSelected());
  }

  /**
   * The offline check box mirrors backupOptions' paused flag, and the schedule widgets are enabled
   * or disabled to match. The schedule combos map to stored counts: interval days to errorCount,
   * interval hours to warningCount and email days to maxVersions.
   */
  protected final void loadOfflineBackup()
  {
    if (this.backupOptions == null)
      return;
    boolean flag = this.backupOptions.isPaused();
    this.offlineBackupCheckBox.setSelected(flag);
    if (flag)
      setOfflineFieldsEnabled(true);
    else {
      setOfflineFieldsEnabled(false);
    }
    this.emailDaysCombo.setSelectedItem(Integer.toString(this.backupOptions.getMaxVersions()));
    this.intervalDaysCombo.setSelectedItem(Integer.toString(this.backupOptions.getErrorCount()));
    this.intervalHoursCombo.setSelectedItem(Integer.toString(this.backupOptions.getWarningCount()));
  }

  /**
   * Toggles the schedule labels and combos together; the offline check box itself is not changed.
   */
  protected final void setOfflineFieldsEnabled(boolean enabled)
  {
    this.intervalDaysLabel.setEnabled(enabled);
    this.intervalDaysCombo.setEnabled(enabled);
    this.intervalHoursCombo.setEnabled(enabled);
    this.intervalHoursLabel.setEnabled(enabled);
    this.emailNotifyLabel.setEnabled(enabled);
    this.emailDaysCombo.setEnabled(enabled);
    this.emailDaysLabel.setEnabled(enabled);
    this.backupIntervalLabel.setEnabled(enabled);
  }

  /**
   * Uses the same field mapping as loadOfflineBackup in reverse; the list items are the digit
   * strings added in bindListeners, so parseInt accepts any of them.
   */
  protected final void saveOfflineBackup()
  {
    this.backupOptions.setPaused(this.offlineBackupCheckBox.isSelected());
    this.backupOptions.setErrorCount(Integer.parseInt(this.intervalDaysCombo.getSelectedItem().toString()));
    this.backupOptions.setWarningCount(Integer.parseInt(this.intervalHoursCombo.getSelectedItem().toString()));
    this.backupOptions.setMaxVersions(Integer.parseInt(this.emailDaysCombo.getSelectedItem().toString()));
  }

  /**
   * Handles a change of interval days. Days and hours both 0 is not allowed: hours is reselected
   * to 1 and nothing is stored. If the interval would pass the email days, the days combo is
   * pulled back: with email 4 and hours 3, choosing 5 days reselects 3, so 3 days 3 hours stays
   * under 4 days; with hours 0 it reselects 4. errorCount is then set from the days argument.
   */
  protected final void onDayFieldChanged(int days, int hours, int emailDays)
  {
    if (this.backupOptions == null)
      return;
    if ((days == 0) && (hours == 0)) {
      this.intervalHoursCombo.setSelectedItem("1");
      return;
    }
    if ((days > emailDays) || ((days == emailDays) && (hours != 0))) {
      stepBackUnit(hours, emailDays);
    }
    this.backupOptions.setErrorCount(days);
  }

  /**
   * Handles a change of interval hours. If both values are 0, hours is reselected to 1 and nothing
   * is stored. When days already equal the email days and hours is nonzero, email days is raised
   * by one instead: days 4, email 4, hours 2 reselects email 5, and warningCount is not updated in
   * that branch. Otherwise hours is stored as warningCount.
   */
  protected final void onHourFieldChanged(int days, int hours, int emailDays)
  {
    if (this.backupOptions == null)
      return;
    if ((hours == 0) && (days == 0)) {
      this.intervalHoursCombo.setSelectedItem("1");
      return;
    }
    if ((hours != 0) && (days == emailDays))
    {
      emailDays++;
      this.emailDaysCombo.setSelectedItem(Integer.toString(emailDays));
    } else {
      this.backupOptions.setWarningCount(hours);
    }
  }

  /**
   * Handles a change of email days. If the value falls below the interval days, or equals them
   * while hours is nonzero, stepForwardUnit reselects it: days 3, hours 5, email 2 reselects 4.
   * Otherwise it is stored as maxVersions.
   */
  protected final void onMinuteFieldChanged(int days, int hours, int emailDays) {
    if (this.backupOptions == null)
      return;
    if ((emailDays < days) || ((emailDays == days) && (hours != 0)))
      stepForwardUnit(days, hours);
    else
      this.backupOptions.setMaxVersions(emailDays);
  }

  /**
   * Reselects interval days as emailDays, minus one when hours is nonzero, so the interval stays
   * within the email days.
   */
  protected final void stepBackUnit(int hours, int emailDays)
  {
    if (hours != 0)
      emailDays--;
    this.intervalDaysCombo.setSelectedItem(Integer.toString(emailDays));
  }

  /**
   * Reselects email days as days, plus one when hours is nonzero, so the email days cover the
   * whole interval.
   */
  protected final void stepForwardUnit(int days, int hours) {
    if (hours != 0)
      days++;
    this.emailDaysCombo.setSelectedItem(Integer.toString(days));
  }

  /**
   * Disables both buttons and shows the wait cursor while performOk blocks on the profile update;
   * showIdle undoes both.
   */
  protected final void showBusy()
  {
    okButton.setEnabled(false);
    cancelButton.setEnabled(false);

    Cursor cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    setCursor(cursor);
  }

  protected final void showIdle() {
    okButton.setEnabled(true);
    cancelButton.setEnabled(true);

    Cursor cursor = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    setCursor(cursor);
  }

  // Measures the dialog without the temp directory path so a long path does not widen it
  public final Dimension getPreferredSize()
  {
    // After measuring, the text is restored and the caret reset to 0 so the start of the path
    // stays visible.
    String text = this.tempDirField.getText();
    this.tempDirField.setText("");

    Dimension size = super.getPreferredSize();
    this.tempDirField.setText(text);

    this.tempDirField.setCaretPosition(0);

    return size;
  }

  /**
   * Nothing is rolled back on cancel; values already written to backupOptions by the
   * on*FieldChanged handlers stay there.
   */
  protected final void onCancel()
  {
  }

  /**
   * Copies widget values into backupOptions in order. A failed temp-directory or recycle-day check
   * returns with the dialog still open, but a path already copied by saveTempDirectory stays in
   * backupOptions. The account is then passed with its own login key to
   * UserProfileUtil.changePassword; any exception shows CANT_CONNECT and returns without saving.
   * Last, backupSet is saved; an IOException there shows its message, but the dialog still closes.
   */
  protected final void performOk()
  {
    if (!saveTempDirectory())
      return;
    if (!saveRecycleDays())
      return;
    saveShadowCopy();
    saveLogoutReminder();
    saveOfflineBackup();
    try
    {
      // The finally block runs after the catch body, so on failure the buttons are re-enabled only
      // after the error dialog call returns.
      showBusy();
      UserProfileUtil.changePassword(this.serverAccount, this.serverAccount.getLoginKey());
    } catch (Exception e) {
      new MessageDialog(this, UIRes.K.getString("CANT_CONNECT"), 0).setVisible(true);
      return;
    } finally {
      showIdle();
    }
    try {
      this.backupSet.save();
    } catch (IOException e) {
      new MessageDialog(this, e.getMessage(), 0).setVisible(true);
    }

    super.closeDialog();
  }

  /**
   * Resolves a class by name, turning ClassNotFoundException into NoClassDefFoundError.
   */
  static final Class class$(String name)
  {
    try
    {
      return Class.forName(name);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
