/*
 * Each click opens a new WindowsAuthDialog for the owner's editSet, read at the moment of the
 * click.
 */
package unnamed;

import java.awt.event.ActionEvent;

class ShowDialogAction
    implements java.awt.event.ActionListener
{
    private final BackupSourceDialog2 owner;

    ShowDialogAction(BackupSourceDialog2 param)
    {
    	owner = param;
    }

    public final void actionPerformed(ActionEvent event)
    {
        (new WindowsAuthDialog(owner, owner.editSet)).setVisible(true);
    }
}
