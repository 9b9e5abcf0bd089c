/*
 * Opens a directory-only chooser when its action fires and, on approval (return 0), puts the
 * chosen path into the owning AddFilterDialog's dirField, with the caret moved to the start so the
 * beginning of the path is visible.
 */
package unnamed;

import com.ixdaria.acb.ui.UIRes;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class DirectoryChooserListener
  implements ActionListener
{
  private final AddFilterDialog owner;
  
  DirectoryChooserListener(AddFilterDialog addfilterdialog)
  {
    owner = addfilterdialog;
  }
  
  public final void actionPerformed(ActionEvent actionevent)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    chooser.setDialogTitle(UIRes.resources.getString("SELECT_DIRECTORY"));
    if (chooser.showDialog(owner, UIRes.resources.getString("OK")) == 0) {
      File selectedFile = chooser.getSelectedFile();
      owner.dirField.setText(selectedFile.getPath());
      owner.dirField.setCaretPosition(0);
    }
  }
}
