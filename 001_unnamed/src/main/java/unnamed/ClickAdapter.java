/*
 * Mouse listener that commits the owner's Outlook Express list on a click, but only while the
 * owner's Outlook Express label is enabled.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ClickAdapter extends MouseAdapter
{
  private final BackupSourcePanel owner;

  ClickAdapter(BackupSourcePanel owner)
  {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent event)
  {
    if (this.owner.outlookExpressLabel.isEnabled())
    {
      this.owner.outlookExpressList.commit();
    }
  }
}
