package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class OutlookMouseListener extends MouseAdapter
{
  private final BackupSourcePanel owner;

  OutlookMouseListener(BackupSourcePanel owner)
  {
    this.owner = owner;
  }

  public final void mouseClicked(MouseEvent event)
  {
    if (this.owner.outlookLabel.isEnabled())
    {
      this.owner.outlookList.commit();
    }
  }
}
