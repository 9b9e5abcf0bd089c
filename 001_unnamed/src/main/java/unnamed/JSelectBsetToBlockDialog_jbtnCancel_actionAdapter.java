/*
 * Forwards Cancel button clicks to the dialog's cancel handler, whose body is empty; the actual
 * hiding comes from a separate listener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class JSelectBsetToBlockDialog_jbtnCancel_actionAdapter implements ActionListener {
  private JSelectBsetToBlockDialog adaptee;

  JSelectBsetToBlockDialog_jbtnCancel_actionAdapter(JSelectBsetToBlockDialog adaptee) {
        this.adaptee = adaptee;
    }

    public final void actionPerformed(ActionEvent e) {
        adaptee.jbtnCancel_actionPerformed(e);
    }
}
