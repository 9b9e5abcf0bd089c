/*
 * Forwards every action event it receives to the owning OkCancelDialog's performCancel, ignoring
 * the event's contents.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate
    implements ActionListener
{
    private final OkCancelDialog owner;

    ActionDelegate(OkCancelDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.performCancel();
    }
}
