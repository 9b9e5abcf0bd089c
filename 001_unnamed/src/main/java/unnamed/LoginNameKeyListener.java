package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class LoginNameKeyListener extends KeyAdapter {
  private final LogonDialog owner;

  LoginNameKeyListener(LogonDialog owner) {
    this.owner = owner;
  }

  public final void keyPressed(KeyEvent ev) {
    if (ev.getKeyCode() == KeyEvent.VK_ENTER) {
      owner.collectAndLogon();
    }
  }

}
