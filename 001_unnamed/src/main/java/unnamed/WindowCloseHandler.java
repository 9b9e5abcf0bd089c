package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseHandler extends WindowAdapter {
    private final RowOpenListener owner;

    WindowCloseHandler(RowOpenListener owner) {
        this.owner = owner;
    }

    public final void windowClosed(WindowEvent windowEvent) {
        RowOpenListener.getOwner(this.owner).refreshTable();
    }
}
