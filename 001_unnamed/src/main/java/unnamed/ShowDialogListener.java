/*
 * Action listener that creates a new BackupSettingsDialog owned by the main frame each time it
 * fires, then shows it; no dialog is reused between clicks.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================================
class ShowDialogListener implements ActionListener
{
    private final MainFrame2 owner;

    ShowDialogListener(MainFrame2 mainFrame)
    {
        owner = mainFrame;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        BackupSettingsDialog dialog = new BackupSettingsDialog(owner);
        dialog.setVisible(true);
    }//end actionPerformed

}//end class ShowDialogListener
