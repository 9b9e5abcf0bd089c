/*
 * Button action that opens a chooser limited to directories over the owning settings dialog. When
 * the user approves, it writes the chosen path into owner.tempDirField.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class DirectoryChooserAction implements ActionListener {
    private final BackupSettingsDialog owner;

    DirectoryChooserAction(BackupSettingsDialog owner) {
        super();
        
        this.owner = owner;
    }
    
    public final void actionPerformed(ActionEvent actionEvent) {
        JFileChooser chooser = new JFileChooser();
        
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        
        chooser.setDialogTitle(UIRes.RESOURCES.getString("SELECT_DIRECTORY"));
        
        int showing = chooser.showDialog(owner, UIRes.RESOURCES.getString("OK"));
        
        // Cancel, close or error leave the field unchanged.
        if (JFileChooser.APPROVE_OPTION == showing) {
            File selection = chooser.getSelectedFile();
                
            owner.tempDirField.setText(selection.getPath());
            
            // Moving the caret to 0 shows the start of a long path rather than its end.
            owner.tempDirField.setCaretPosition(0);
        }
    }
}
