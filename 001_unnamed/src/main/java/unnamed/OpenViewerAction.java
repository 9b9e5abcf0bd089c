/*
 * On each action, builds a new BackupSourceDialog owned by the MainFrame2 and shows it; none is
 * kept between clicks.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenViewerAction implements ActionListener {
  private final MainFrame2 owner;

  OpenViewerAction(MainFrame2 owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent ev) {
    BackupSourceDialog dialog = new BackupSourceDialog(owner);
    dialog.setVisible(true);
  }

}
