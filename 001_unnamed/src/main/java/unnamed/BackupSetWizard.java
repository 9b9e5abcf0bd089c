/*
 * Runs a three-page wizard that builds one backup set: a source page, a schedule page and an
 * options page, then saves on the fourth step. Construction takes the current profile's first
 * entry, or a new BackupSet, and fills in defaults when its folder name is missing, empty or "0".
 * Every panel edits the shared backupSet, except the options panel, which edits the separate
 * schedule object. The OK button, labelled Next or Save, calls showStep(currentStep + 1), which
 * checks the current page's input before swapping the center component. The last step writes the
 * profile, then stores the options object under the set's folder name; the dialog closes unless
 * saveFailed was set.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;
import com.ixdaria.afc.util.WindowsUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class BackupSetWizard
  extends OkCancelDialog
{
  /**
   * Becomes the set's name only when setDefaults runs.
   */
  final String backupSetName = UIRes.resources.getString("BACKUP_SET");
  
  ThemedPanel previousButton = new ThemedPanel(UIRes.resources.getString("PREVIOUS"));
  
  JPanel contentPanel = new JPanel();
  
  BorderLayout layout = new BorderLayout();
  



  BackupSourcePanel pathPanel = null;
  ScheduleDialogPanel schedulePanel = null;
  OptionsPanel summaryPanel = null;
  
  final int STEP_PATH = 0;
  final int STEP_SCHEDULE = 1;
  final int STEP_SUMMARY = 2;
  final int STEP_FINISH = 3;
  
  /**
   * Index of the page on screen; performOk asks showStep for the page after it.
   */
  int currentStep = 0;
  
  BackupSet backupSet = null;
  EncryptedKey schedule = null;
  /**
   * Set to true only when writing the profile throws; showStep reads it after saving to keep the
   * dialog open.
   */
  private boolean saveFailed = false;
  
  final Dimension preferredSize = new Dimension(347, 302);
  
  public BackupSetWizard() {
    initDialog();
  }
  
  public BackupSetWizard(Frame frame) {
    super(frame);
    initDialog();
  }
  
  private final void initDialog() {
    previousButton.addActionListener(new PageBackListener(this));
    
    UserBackupXml profile = UserProfileUtil.currentProfile();
    // Without a profile, setup stops here, after wiring the Previous listener but before any panel
    // or button layout exists.
    if (profile == null) {
      return;
    }
    // The wizard edits this entry in place, so an existing set is updated rather than copied.
    backupSet = UserProfileUtil.getFirstEntry(profile);
    

    if (backupSet == null) {
      backupSet = new BackupSet(IconImages.getLicenseInfo());
      

      setDefaults();
    }
    else if ((backupSet.getFolderName() == null) || ("".equals(backupSet.getFolderName())) || ("0".equals(backupSet.getFolderName())))
    {

      setDefaults();
    }
    




    pathPanel = new BackupSourcePanel(backupSet);
    schedulePanel = new ScheduleDialogPanel(backupSet);
    schedule = new EncryptedKey();
    summaryPanel = new OptionsPanel(schedule);
    
    contentPanel.setLayout(layout);
    contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPanel.setOpaque(false);
    
    showStep(0);
    
    setTitle(UIRes.resources.getString("NEW_BACKUP_SET_WIZARD"));
    setCenterComponent(contentPanel);
    okButton.setText(UIRes.resources.getString("NEXT"));
    
    buttonPanel.removeAll();
    buttonPanel.add(previousButton);
    buttonPanel.add(okButton);
    
    setMinimumPreferredSize(preferredSize);
  }
  


  protected final void setDefaults()
  {
    backupSet.setName(backupSetName);
    backupSet.setLogPath("FILE");
    // The current time in milliseconds, as a string, gives a new folder name, and saveBackupSet
    // later uses it as the settings key.
    backupSet.setFolderName(Long.toString(System.currentTimeMillis()));
    backupSet.setSchedule(new Retention("DAYS", 7));
    backupSet.setChunkSize(131072L);
    
    // Default source is the user's "My Documents" folder read from the registry
    String documentsPath = "";
    WindowsUtil windowsUtil = new WindowsUtil();
    String registryValue = "HKEY_CURRENT_USER\\Software\\Microsoft\\Windows\\CurrentVersion\\Explorer\\Shell Folders\\Personal";
    registryValue = windowsUtil.getRegistryString(registryValue);
    documentsPath = windowsUtil.CovertEnvPathToFilePath(registryValue);
    // Passing the path through File normalises separators; an empty path stays empty, so nothing
    // is included below.
    documentsPath = new File(documentsPath).getPath();
    
    if (!"".equals(documentsPath)) {
      backupSet.includePath(documentsPath);
    }
    
    BackupSchedule backupSchedule = new BackupSchedule();
    backupSchedule.setTime(new ScheduleTime(20, 0, -1));
    backupSchedule.setKey(UIRes.resources.getString("BACKUP_SCHEDULE"));
    
    backupSet.getExtraPaths().add(backupSchedule);
    
    backupSet.setNotifications(true);
    

    backupSet.setPaused(false);
    backupSet.setErrorCount(1);
    backupSet.setWarningCount(0);
    backupSet.setChecksumEnabled(true);
    backupSet.setAutoDelete(true);
    
    String activeFlag = "Y";
    boolean flag = true;
    // Non-Windows gives "Y" and false; Windows 9x, NT or 2000 gives "N" and false; any other
    // Windows gives "N" and true.
    if (SystemInfo.isWindows) {
      activeFlag = "N";
      if ((SystemInfo.isWindows9x) || (SystemInfo.isWindowsNt) || (SystemInfo.isWindows2000)) {
        flag = false;
      }
    }
    else {
      flag = false;
    }
    
    backupSet.setActiveFlag(activeFlag);
    backupSet.setIncremental(flag);
    backupSet.setAutoStart(false);
    backupSet.setPeriod("I");
  }
  
  protected final void showStep(int step) {
    switch (step) {
    case 0: 
      contentPanel.removeAll();
      contentPanel.add(pathPanel, "Center");
      currentStep = 0;
      previousButton.setVisible(false);
      break;
    case 1: 
      // Source validation runs only when moving forward from page 0; coming back from page 2 skips
      // it.
      if ((currentStep == 0) && (!pathPanel.validateSelection()))
        return;
      contentPanel.removeAll();
      contentPanel.add(schedulePanel, "Center");
      currentStep = 1;
      previousButton.setVisible(true);
      // Restores the Next label, which step 2 changed to Save.
      okButton.setText(UIRes.resources.getString("NEXT"));
      break;
    case 2: 
      if (!schedulePanel.checkValidInput())
        return;
      contentPanel.removeAll();
      contentPanel.add(summaryPanel, "Center");
      currentStep = 2;
      okButton.setText(UIRes.resources.getString("SAVE"));
      break;
    // Step 3 has no page: it saves and, on success, closes the dialog without re-laying out the
    // content.
    case 3: 
      if (!summaryPanel.isValidInput())
        return;
      saveFailed = false;
      saveBackupSet();
      if (saveFailed)
        return;
      
      setVisible(false);
      dispose();
      break;
    }
    
    // Re-lays out the dialog after the swap; a failed validation returns earlier and leaves the
    // current page as it was.
    contentPanel.updateUI();
    pack();
  }
  
  protected final void disableButtons() {
    previousButton.setEnabled(false);
    okButton.setEnabled(false);
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  }
  
  protected final void enableButtons() {
    previousButton.setEnabled(true);
    okButton.setEnabled(true);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }
  
  protected final void saveBackupSet() {
    // The panels write their input first, so the profile and settings saved below hold the latest
    // values.
    schedulePanel.save();
    summaryPanel.applyInput();
    

    UserBackupXml profile = UserProfileUtil.currentProfile();
    if (profile == null) {
      new MessageDialog(this, UIRes.resources.getString("CANT_CONNECT"), 0).setVisible(true);
      return;
    }
    
    // Remembers whether this call inserted the set, so that rollback removes only an entry it
    // added itself.
    boolean added = !profile.getItems().contains(backupSet);
    if (added) {
      profile.getItems().add(backupSet);
    }
    

    try
    {
      // Buttons are disabled during the write, and finally re-enables them on success and on
      // failure alike.
      disableButtons();
      UserProfileUtil.changePassword(profile, profile.getDirectory());
    }
    catch (Exception ex)
    {
      if (added) {
        profile.getItems().remove(backupSet);
      }
      saveFailed = true;
      new MessageDialog(this, UIRes.resources.getString("CANT_CONNECT"), 0).setVisible(true);
      return;
    }
    finally
    {
      enableButtons();
    }
    
    // A failure in this second save only shows a message and does not set saveFailed, so the
    // wizard still closes.
    AppConfigFile serverConnection = IconImages.getLicenseInfo().getSettings();
    
    if ((serverConnection != null) && (schedule != null))
    {
      serverConnection.setBsetConfig(backupSet.getFolderName(), schedule);
      


      try
      {
        serverConnection.save();
      }
      catch (IOException ioException) {
        new MessageDialog(this, ioException.getMessage(), 0).setVisible(true);
      }
    }
  }
  



  protected final void onCancel() {}
  



  protected final void closeDialog() {}
  



  protected final void performOk()
  {
    // Both Next and Save land here; showStep decides whether the move happens.
    showStep(currentStep + 1);
  }
  



}
