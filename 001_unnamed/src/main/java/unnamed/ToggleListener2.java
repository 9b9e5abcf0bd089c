package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Switches between the files of one backup job and all files.

class ToggleListener2 implements ItemListener {
  private final RestoreDialog owner;

  ToggleListener2(RestoreDialog owner) {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent ev) {
    if (ev.getStateChange() != ItemEvent.SELECTED || ! owner.loadingFlag) {
      return;
    }
    if (owner.showAllButton.isSelected()) {
      // Show the files of all backup jobs.
      owner.jobCombo.setEnabled(false);
      owner.switchJob("");
    } else {
      owner.jobCombo.setEnabled(true);
      owner.onJobChanged();
    }
  }

}
