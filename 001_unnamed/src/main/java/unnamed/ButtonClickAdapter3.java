package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Forwards mouse clicks to the owner's check box.
 */
class ButtonClickAdapter3 extends MouseAdapter
{
    private final ScheduleDialogPanel owner;

    ButtonClickAdapter3(ScheduleDialogPanel owner)
    {
        this.owner = owner;
    }

    public final void mouseClicked(MouseEvent e)
    {
        owner.thursdayCheck.doClick();
    }
}
