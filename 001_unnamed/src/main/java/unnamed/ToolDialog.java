package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Frame;

/**
 * Backup schedule dialog of the main window: edits the schedule of the first
 * backup set and uploads the user profile.
 */
public class ToolDialog
    extends OkCancelDialog
{
  UserBackupXml serverAccount;
  ScheduleDialogPanel schedulePanel;

  public ToolDialog(Frame frame)
  {
    super(frame);

    setTitle(UIRes.K.getString("BACKUP_SCHEDULE"));
    this.okButton.setText(UIRes.K.getString("SAVE"));

    this.serverAccount = UserProfileUtil.currentProfile();
    this.schedulePanel = new ScheduleDialogPanel(UserProfileUtil.getFirstEntry(this.serverAccount));
    setCenterComponent(this.schedulePanel);
  }

  protected final void performOk()
  {
    if (!this.schedulePanel.checkValidInput())
      return;
    this.schedulePanel.save();
    try
    {
      UserProfileUtil.changePassword(this.serverAccount, this.serverAccount.getLoginKey());
    } catch (Exception e) {
      new MessageDialog(this, UIRes.K.getString("CANT_CONNECT"), 0).setVisible(true);
      return;
    }

    closeDialog();
  }
}
