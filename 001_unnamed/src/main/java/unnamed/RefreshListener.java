/*
 * Action listener that calls skip() on its owning EncryptKeyDialog whenever the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener
{
    private final EncryptKeyDialog owner;

    RefreshListener(EncryptKeyDialog owner)
    {
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        owner.skip();
    }
}
