/*
 * Forwards every action event to the owning TrialRegistrationDialog's goNext, ignoring the event's
 * source and command.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClickHandler implements ActionListener {

    ClickHandler(TrialRegistrationDialog trialregistrationdialog) {
        this.owner = trialregistrationdialog;
    }

    public final void actionPerformed(ActionEvent actionevent) {
        owner.goNext();

    }

    final private TrialRegistrationDialog owner;
}
