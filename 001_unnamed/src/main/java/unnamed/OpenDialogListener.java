/*
 * Button action that opens a modal-style BackupSourceDialog2 for the panel's current selection,
 * attached to whatever window contains the panel.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenDialogListener
  implements ActionListener
{
  private final BackupSourcePanel owner;
  
  OpenDialogListener(BackupSourcePanel backupsourcepanel)
  {
    owner = backupsourcepanel;
  }
  

  public final void actionPerformed(ActionEvent actionevent)
  {
    BackupSourceDialog2 backupsourcedialog2 = null;
    
    Container container = owner.getTopLevelAncestor();
    
    // instanceof is false for null, so a panel that is not yet in a window falls through to the
    // ownerless constructor below.
    if ((container instanceof Dialog)) {
      backupsourcedialog2 = new BackupSourceDialog2((Dialog)container, owner.selection);
    }
    else if ((container instanceof Frame)) {
      backupsourcedialog2 = new BackupSourceDialog2((Frame)container, owner.selection);
    }
    
    // Covers a top-level ancestor that is neither a Dialog nor a Frame, or no ancestor at all.
    if (backupsourcedialog2 == null) {
      backupsourcedialog2 = new BackupSourceDialog2(owner.selection);
    }
    
    // The cleanup adapter is given this listener, from which getOwner can reach the panel once the
    // dialog closes.
    backupsourcedialog2.addWindowListener(new ClosedCleanupAdapter(this));
    
    backupsourcedialog2.setVisible(true);
  }
  
  /**
   * Static accessor that exposes the private owner panel to other classes in the package.
   */
  static final BackupSourcePanel getOwner(OpenDialogListener listener)
  {
    return listener.owner;
  }
}
