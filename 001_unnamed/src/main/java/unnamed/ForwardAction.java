/*
 * Swing action that, when fired, passes the node selected in the owner's selectAllGroup to the
 * owner's deselectSubtree.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ForwardAction extends AbstractAction
{
  private final BackupSourceDialog2 owner;

  ForwardAction(BackupSourceDialog2 owner, String name)
  {
    super(name);
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent event)
  {
    this.owner.deselectSubtree(this.owner.selectAllGroup.getSelectedNode());
  }
}
