/*
 * Forwards OK button clicks to the dialog's OK handler, which builds the runner and hides the
 * dialog; the adapter holds no other state.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JSelectBsetToBlockDialog_jbtnOK_actionAdapter implements ActionListener {
  private JSelectBsetToBlockDialog adaptee;
  JSelectBsetToBlockDialog_jbtnOK_actionAdapter(JSelectBsetToBlockDialog adaptee) {
    this.adaptee = adaptee;
  }
  public final void actionPerformed(ActionEvent e) {
    adaptee.jbtnOK_actionPerformed(e);
  }
}
