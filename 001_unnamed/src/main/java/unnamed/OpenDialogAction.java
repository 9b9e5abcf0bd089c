/*
 * On any action event, builds a new BackupFilterDialog for the parent dialog's editSet and shows
 * it, so each action opens a fresh dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogAction implements ActionListener {
    private final BackupSourceDialog2 parent;
    
    OpenDialogAction(BackupSourceDialog2 panel) {
        super();
        parent = panel;
    }

    public final void actionPerformed(ActionEvent evt) {
        BackupFilterDialog dlg = new BackupFilterDialog(parent, parent.editSet);
        dlg.setVisible(true);
    }    
}
