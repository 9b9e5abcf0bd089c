/*
 * Progress dialog for a restore, reusing the backup progress dialog with restore labels.
 * showRestoreProgress prepares the display with startBackup and registers a RestoreListenerAdapter
 * on the restoreJob broadcaster. It then runs a RestoreCommand on a new thread that reports
 * through that broadcaster, and shows the dialog. Closing asks for confirmation while the button
 * reads CANCEL, and reloads the user profile once it reads CLOSE.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.Dialog;

public class RestoreProgressDialog extends BackupProgressDialog
{
    EventBroadcaster2 restoreJob = new EventBroadcaster2();

    protected RestoreProgressDialog()
    {
        initDialog();
    }

    protected RestoreProgressDialog(Dialog parent)
    {
        super(parent);
        initDialog();
    }

    private final void initDialog()
    {
        try
        {
            bindListeners();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private final void bindListeners()
    {
        setTitle(UIRes.BUNDLE.getString("RESTORE_PROGRESS"));
        uploadedTitle.setText(UIRes.BUNDLE.getString("DOWNLOADED"));
    }

    /**
     * Ignored while the cancel button is disabled, which confirmCancel2 does after a confirmed
     * cancel; other action commands do nothing.
     */
    protected final void closeDialog()
    {
        if (!cancelButton.isEnabled())
            return;
        if ("CLOSE".equals(cancelButton.getActionCommand()))
        {
            try
            {
                UserProfileUtil.connectAndLoad();
            }
            catch (Exception ex)
            {
                // ignored, the dialog closes anyway
            }
            super.closeDialog();
        }
        else if ("CANCEL".equals(cancelButton.getActionCommand()))
        {
            confirmCancel2();
        }
    }

    protected final void performOk()
    {
        new RestoreLogDialog(this).setVisible(true);
    }

    private final void startRestore(BackupSelection selection, String devGuid)
    {
        AppConfig appConfig = IconImages.getLicenseInfo();
        if (selection == null)
            return;
        // The listener is added before the thread starts so that no events from the command are
        // missed. A null selection returns before either step, leaving the display as startBackup
        // set it.
        restoreJob.addListener(new RestoreListenerAdapter(this));
        try
        {
            new Thread(new RestoreCommand(appConfig, selection, devGuid, restoreJob, this)).start();
        }
        catch (Exception ex)
        {
            onBackupFinished();
            new MessageDialog(this, ex.getMessage(), 0)
                    .setVisible(true);
        }
    }

    private final void confirmCancel2()
    {
        final int confirm = ChoiceDialog.showDialog(this,
                                                    UIRes.BUNDLE.getString("CONFIRM_RESTORATION_CANCEL"),
                                                    UIRes.BUNDLE
                                                            .getString("CONFIRM_RESTORATION_CANCEL_QUESTION"));
        // Any answer other than 0 keeps the restore running.
        if (confirm != 0)
            return;
        if (restoreJob != null)
        {
            // Sets the cancelled flag and sends a USER_INTERRUPTED warning through the
            // broadcaster. Disabling the button turns further close attempts into no-ops.
            cancelled = true;
            restoreJob.fireWarning(UIRes.BUNDLE.getString("USER_INTERRUPTED"));
            cancelButton.setEnabled(false);
        }
        else
        {
            onBackupFinished();
        }
    }

    /**
     * settings is passed on to the restore command as the device GUID.
     */
    public static final void showRestoreProgress(final Dialog parent, BackupSelection selection,
            String settings)
    {
        final RestoreProgressDialog dialog = new RestoreProgressDialog(parent);
        dialog.startBackup();
        dialog.startRestore(selection, settings);
        dialog.setVisible(true);
    }
}
