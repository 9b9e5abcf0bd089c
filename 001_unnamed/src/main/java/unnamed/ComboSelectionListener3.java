package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Intercepts job changes in selection combo.

class ComboSelectionListener3 implements ItemListener {
  private final RestoreDialog owner;

  ComboSelectionListener3(RestoreDialog owner) {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent ev) {
    if (! owner.loadingFlag) {
      return;
    }
    if (owner.jobCombo.getItemCount() <= 0) { // combo zero-sized
      return;
    }
    Object item = owner.jobCombo.getSelectedItem();
    if (item instanceof NamedLabel) {
      // Switch to the selected backup job.
      owner.switchJob(((NamedLabel) item).getName());
    }
    owner.backupTree.setSelectionRow(0);
  }

}
