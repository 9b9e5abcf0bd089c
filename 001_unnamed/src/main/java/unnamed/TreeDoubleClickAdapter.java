/*
 * Forwards every mouse click, single or double, to the owner's fridayCheck button as a
 * programmatic click.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeDoubleClickAdapter extends MouseAdapter
{
  private final ScheduleDialogPanel owner;

  TreeDoubleClickAdapter(ScheduleDialogPanel owner)
  {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent event)
  {
    this.owner.fridayCheck.doClick();
  }
}
