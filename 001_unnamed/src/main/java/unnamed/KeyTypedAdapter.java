/*
 * Sends each typed key on a user profile field to InputValidator.filterEmailKey.
 */
package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class KeyTypedAdapter extends KeyAdapter {
    private final UserProfilePanel owner;

    KeyTypedAdapter(final UserProfilePanel owner) {
        this.owner = owner;
    }

    public final void keyTyped(final KeyEvent e) {
        InputValidator.filterEmailKey(e);
    }
}
