/*
 * Mouse listener that, on every click in the component it watches, commits the favoritesList of
 * its BackupSourcePanel.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickDelegateListener
  extends MouseAdapter
{
  private final BackupSourcePanel owner;

  ClickDelegateListener(BackupSourcePanel owner)
  {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent event)
  {
    this.owner.favoritesList.commit();
  }
}
