/*
 * Named Swing action that selects the whole subtree under the node currently selected in the
 * owner's selectAllGroup.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectAction extends AbstractAction
{
    private final BackupSourceDialog2 owner;

    SelectAction(BackupSourceDialog2 owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        owner.selectSubtree(owner.selectAllGroup.getSelectedNode());
    }
}
