/*
 * Button action that asks the wizard to show the step before the one in its currentStep field,
 * read at click time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Moves the owner to the previous step.
 */
class PageBackListener implements ActionListener
{
    private final BackupSetWizard owner;

    PageBackListener(BackupSetWizard owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.showStep(owner.currentStep - 1);
    }

}
