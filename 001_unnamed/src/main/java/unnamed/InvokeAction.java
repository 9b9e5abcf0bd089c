/*
 * Labelled Swing action that, when fired, hands the node currently selected in the owner's
 * treeActionGroup to the owner's selectSubtree method.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class InvokeAction extends AbstractAction
{
    private final BackupSourceDialog2 owner;

    InvokeAction(final BackupSourceDialog2 owner, final String label)
    {
        super(label);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.selectSubtree( owner.treeActionGroup.getSelectedNode() );
    }
}
