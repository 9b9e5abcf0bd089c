/*
 * Forwards every mouse click to the owning schedule panel's Saturday checkbox, which is toggled as
 * if the checkbox itself were pressed.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ButtonClickAdapter2 extends MouseAdapter {
    private final ScheduleDialogPanel owner;
    
    ButtonClickAdapter2(ScheduleDialogPanel owner) {
        super();
        this.owner = owner;
    }
    
    public final void mouseClicked(MouseEvent me) {
        owner.saturdayCheck.doClick();
    }
    
}
