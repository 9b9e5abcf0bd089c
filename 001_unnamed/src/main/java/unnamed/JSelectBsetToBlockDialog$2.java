/*
 * Hides the owning dialog on any action it receives; the dialog attaches it to Cancel, so Cancel
 * closes the dialog without building a runner.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JSelectBsetToBlockDialog$2
	implements ActionListener {
 private final JSelectBsetToBlockDialog dialog;
 
 JSelectBsetToBlockDialog$2(JSelectBsetToBlockDialog dialog)
 {
  this.dialog = dialog;
 }
 
 public final void actionPerformed(ActionEvent e)
 {
  dialog.hideDialog();
 }
}
