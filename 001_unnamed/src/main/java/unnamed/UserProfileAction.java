package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UserProfileAction implements ActionListener {
  private final MainFrame2 owner;

  UserProfileAction(MainFrame2 owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent ev) {
    UserProfilePanel dialog = new UserProfilePanel(owner);
    dialog.setVisible(true);
  }

}
