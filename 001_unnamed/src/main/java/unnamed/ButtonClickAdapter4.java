package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonClickAdapter4 extends MouseAdapter {
  private final OptionPanel owner;

  ButtonClickAdapter4(OptionPanel owner) {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent event) {
    this.owner.wednesdayCheck.doClick();
  }
}
