/*
 * Opens a new ToolDialog owned by the main frame each time the action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowDialogAction2 implements ActionListener {
    private final MainFrame2 owner;

    ShowDialogAction2(final MainFrame2 owner) {
        this.owner = owner;
    }

    public final void actionPerformed(final ActionEvent e) {
        final ToolDialog d = new ToolDialog(this.owner);
        d.setVisible(true);
    }
}
