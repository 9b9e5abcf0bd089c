/*
 * Shows an OptionsPanel bound to a fresh EncryptedKey and, on save, stores that key in the
 * application configuration under the folder name of the current profile's first backup set. The
 * cancel button is removed and both close hooks do nothing, so the dialog closes only through
 * performOk.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class EncryptionDialog extends OkCancelDialog
{

    JPanel panel = new JPanel();
    BorderLayout layout = new BorderLayout();
    OptionsPanel encryptPanel = null;
    EncryptedKey settings = null;

    public EncryptionDialog()
    {
        initDialog();
    }

    public EncryptionDialog(Frame frame)
    {
        super(frame);
        initDialog();
    }

    private final void initDialog()
    {
        // The panel edits this same settings object, which applyInput later fills and performOk
        // stores.
        settings = new EncryptedKey();
        encryptPanel = new OptionsPanel(settings);
        panel.setLayout(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.setOpaque(false);
        panel.add(encryptPanel, "Center");
        setTitle(UIRes.BUNDLE.getString("ENCRYPTION"));
        setCenterComponent(panel);
        buttonPanel.remove(cancelButton);
        okButton.setText(UIRes.BUNDLE.getString("SAVE"));
    }

    protected final void onCancel()
    {
        // not cancellable
    }

    protected final void closeDialog()
    {
        // non closeable
    }

    /**
     * Invalid input, a missing backup set or a missing configuration return silently and leave the
     * dialog open. A missing profile shows a CANT_CONNECT message and also keeps the dialog open.
     * A failed save shows the error text, but the dialog still closes.
     */
    protected final void performOk()
    {
        if (!encryptPanel.isValidInput())
            return;
        encryptPanel.applyInput();
        final UserBackupXml user = UserProfileUtil.currentProfile();
        if (user == null)
        {
            new MessageDialog(this, UIRes.BUNDLE.getString("CANT_CONNECT"), 0)
                    .setVisible(true);
            return;
        }
        final BackupSet backupSet = UserProfileUtil.getFirstEntry(user);
        if (backupSet == null)
            return;
        final AppConfigFile appConfig = IconImages.getLicenseInfo().getSettings();
        if (appConfig == null || settings == null)
            return;
        appConfig.setBsetConfig(backupSet.getFolderName(), settings);
        try
        {
            appConfig.save();
        }
        catch (IOException ioex)
        {
            new MessageDialog(this, ioex.getMessage(), 0)
                    .setVisible(true);
        }
        // Calls the parent's closeDialog directly because this class overrides closeDialog to do
        // nothing.
        super.closeDialog();
    }

}
