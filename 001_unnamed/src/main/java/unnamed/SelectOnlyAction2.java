package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectOnlyAction2 extends AbstractAction
{
    private final BackupSourceDialog2 owner;

    SelectOnlyAction2(BackupSourceDialog2 owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        owner.resetNode(owner.selectAllGroup.getSelectedNode());
    }
}
