package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ButtonAction extends AbstractAction {
    private final RestoreDialog owner;

    ButtonAction(RestoreDialog owner, String name) {
        super(name);
        this.owner = owner;
    }

    public final void actionPerformed(ActionEvent actionEvent) {
        this.owner.markNodeSelected(this.owner.selectActions.getSelectedNode());
    }
}
