/*
 * Lets the user pick a directory for the owning RestoreDialog and copies the chosen path into its
 * pathField.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class ChooseDirectoryAction implements ActionListener {
    private final RestoreDialog owner;

    ChooseDirectoryAction(final RestoreDialog caller) {
        this.owner = caller;
    }

    public final void actionPerformed(final ActionEvent e) {
        final JFileChooser folderChooser = new JFileChooser();
        folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        folderChooser.setDialogTitle(UIRes.BUNDLE.getMessage("SELECT_DIRECTORY"));

        // Only an approved choice changes the field; cancelling leaves the current text as it was.
        if (folderChooser.showDialog(this.owner, UIRes.BUNDLE.getMessage("OK")) == JFileChooser.APPROVE_OPTION) {
            final File file = folderChooser.getSelectedFile();
            this.owner.pathField.setText(file.getPath());
        }
    }
}
