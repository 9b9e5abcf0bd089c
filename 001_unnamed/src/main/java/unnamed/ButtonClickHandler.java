/*
 * Forwards each mouse click on the component it listens to as a doClick on the owner's
 * mondayCheck.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonClickHandler extends MouseAdapter {
  private final ScheduleDialogPanel owner;

  ButtonClickHandler(ScheduleDialogPanel owner) {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent ev) {
    owner.mondayCheck.doClick();
  }

}
