package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
    private final ModifyFilterListener owner;

    WindowCloseHandler(ModifyFilterListener owner) {
        this.owner = owner;
    }

    public final void windowClosed(WindowEvent windowEvent) {
        ModifyFilterListener.getOwner(this.owner).onDialogClosed();
    }
}
