/*
 * Listens for state changes on a toggle and switches which stop-condition controls of the owning
 * ScheduleDialogPanel are enabled: selection enables the on-completion label and disables the
 * three after-hours controls, and deselection reverses all four.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PanelToggleListener
        implements ItemListener
{
    PanelToggleListener(ScheduleDialogPanel owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent event)
    {
        if (event.getStateChange() == 1)// 1 == ItemEvent.SELECTED
        {
            owner.stopOnCompletionLabel.setEnabled(true);
            owner.stopAfterHoursLabel.setEnabled(false);
            owner.stopHoursBox.setEnabled(false);
            owner.stopHoursSuffixLabel.setEnabled(false);
        }
        else
        {
            // ItemEvent reports only SELECTED or DESELECTED, so this branch handles deselection.
            owner.stopOnCompletionLabel.setEnabled(false);
            owner.stopAfterHoursLabel.setEnabled(true);
            owner.stopHoursBox.setEnabled(true);
            owner.stopHoursSuffixLabel.setEnabled(true);
        }
    }

    private final ScheduleDialogPanel owner;
}
