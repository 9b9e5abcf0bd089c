/*
 * Action listener that flips the owner's options panel: each event reads optionsExpanded and
 * passes the opposite value to setOptionsExpanded.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================================
class ToggleListener3 implements ActionListener
{
    private final LogonDialog owner;

    ToggleListener3(final LogonDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent ae)
    {
        // The next click reads this field again, so clicks alternate only while setOptionsExpanded
        // keeps optionsExpanded in step.
        if (owner.optionsExpanded)
            owner.setOptionsExpanded(false);
        else
            owner.setOptionsExpanded(true);
    }

}//end class ToggleListener3
