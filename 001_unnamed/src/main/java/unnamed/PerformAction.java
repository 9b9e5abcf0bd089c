/*
 * Swing action whose click asks the owning restore dialog to select the node currently chosen in
 * its selectAllActions component.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PerformAction extends AbstractAction
{
    private final RestoreDialog owner;

    PerformAction(RestoreDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        owner.selectNode(owner.selectAllActions.getSelectedNode());
    }
}
