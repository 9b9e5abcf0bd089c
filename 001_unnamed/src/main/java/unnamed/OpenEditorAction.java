/*
 * On each action, opens a new ChangePasswordDialog for the owning UserProfilePanel, creating a
 * fresh dialog per click.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenEditorAction implements ActionListener {
  private final UserProfilePanel owner;

  OpenEditorAction(UserProfilePanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent ev) {
    ChangePasswordDialog dialog = new ChangePasswordDialog(owner);
    dialog.setVisible(true);
  }

}
