/*
 * Key listener that sends Enter to the dialog's onCancel and Escape to its closeDialog; every
 * other key is ignored.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class DialogKeyHandler extends KeyAdapter {
    private final BaseDialog dialog;
    
    DialogKeyHandler(BaseDialog dialog) {
        super();

        this.dialog = dialog;
    }
    
    public final void keyPressed(KeyEvent keyEvent) {
        int keyCode = keyEvent.getKeyCode();
        
        if (KeyEvent.VK_ENTER == keyCode) dialog.onCancel();
        else if (KeyEvent.VK_ESCAPE == keyCode) dialog.closeDialog();
    }
}
