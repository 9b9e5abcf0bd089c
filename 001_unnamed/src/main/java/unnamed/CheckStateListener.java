/*
 * Item listener that turns the owning dialog's offline fields on when its control becomes selected
 * and off otherwise.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckStateListener
  implements ItemListener
{
  private final BackupSettingsDialog owner;

  CheckStateListener(BackupSettingsDialog owner)
  {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent e)
  {
    int stateChange = e.getStateChange();
    // 1 is ItemEvent.SELECTED; a deselection event disables the fields.
    if (stateChange == 1)
      this.owner.setOfflineFieldsEnabled(true);
    else
      this.owner.setOfflineFieldsEnabled(false);
  }
}
