/*
 * Forwards the backup-set combo box's action events, which fire when its selection changes, to the
 * dialog's handler, whose body is empty.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JSelectBsetToBlockDialog_jcmbboxBackupSet_actionAdapter implements ActionListener {
  private JSelectBsetToBlockDialog adaptee;
  JSelectBsetToBlockDialog_jcmbboxBackupSet_actionAdapter(JSelectBsetToBlockDialog adaptee) {
    this.adaptee = adaptee;
  }
  public final void actionPerformed(ActionEvent e) {
    adaptee.jcmbboxBackupSet_actionPerformed(e);
  }
}
