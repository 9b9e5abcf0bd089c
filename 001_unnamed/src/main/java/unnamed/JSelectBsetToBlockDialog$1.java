/*
 * Hides the owning selection dialog when a window-close event comes from that dialog, and ignores
 * close events from any other source.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class JSelectBsetToBlockDialog$1
	extends WindowAdapter {
 private final JSelectBsetToBlockDialog dialog;
 
 JSelectBsetToBlockDialog$1(JSelectBsetToBlockDialog dialog)
 {
  this.dialog = dialog;
 }
 
 public final void windowClosing(WindowEvent e)
 {
  if (e.getSource() == dialog)
   dialog.hideDialog();
 }
}
