package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyHandler extends KeyAdapter {
	
	private final ChangePasswordDialog dialog;
	
	KeyHandler(ChangePasswordDialog dialog) {
		this.dialog = dialog;
	}
	
	public final void keyPressed(KeyEvent keyEvent) {
		int keyCode = keyEvent.getKeyCode();
		
		if (KeyEvent.VK_ENTER == keyCode) dialog.performOk();
		else if (KeyEvent.VK_ESCAPE == keyCode) dialog.performCancel();
	}
}
