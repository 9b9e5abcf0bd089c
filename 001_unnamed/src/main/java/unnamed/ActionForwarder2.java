/*
 * Routes every action event to the owning choice dialog's chooseNo handler; the event itself is
 * ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder2 implements ActionListener
{
    private final ChoiceDialog owner;

    ActionForwarder2(ChoiceDialog owner) {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent event) {
        owner.chooseNo();
    }
}
