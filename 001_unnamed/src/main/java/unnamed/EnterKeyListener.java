/*
 * Makes pressing Enter in the owning LogonDialog run its collectAndLogon step; every other key is
 * ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyListener extends KeyAdapter {
  private final LogonDialog owner;

  EnterKeyListener(LogonDialog owner) {
    this.owner = owner;
  }

  public final void keyPressed(KeyEvent ev) {
    int key = ev.getKeyCode();
    if (key == KeyEvent.VK_ENTER) {
      owner.collectAndLogon();
    }
  }

}
