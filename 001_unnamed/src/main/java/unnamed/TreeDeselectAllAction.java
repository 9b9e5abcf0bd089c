package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class TreeDeselectAllAction extends AbstractAction
{
    private final BackupSourceDialog2 owner;

    TreeDeselectAllAction(final BackupSourceDialog2 owner, final String label)
    {
        super(label);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent e)
    {
        owner.deselectSubtree( owner.treeActionGroup.getSelectedNode() );
    }
}
