/*
 * Turns a mouse click on whatever it is registered with into a programmatic click on the owner's
 * wednesdayCheck.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonClickAdapter4 extends MouseAdapter {
  private final ScheduleDialogPanel owner;

  ButtonClickAdapter4(ScheduleDialogPanel owner) {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent event) {
    this.owner.wednesdayCheck.doClick();
  }
}
