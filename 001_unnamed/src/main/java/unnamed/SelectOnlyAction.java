package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SelectOnlyAction extends AbstractAction
{
    private final RestoreDialog owner;

    SelectOnlyAction(RestoreDialog owner, String text)
    {
        super(text);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent evt)
    {
        owner.markNodeSelected(owner.selectAllActions.getSelectedNode());
    }
}
