package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// Switches the display language to the one selected in the combo.

class ComboSelectionListener implements ItemListener {
  private final JobComboBox owner;

  ComboSelectionListener(JobComboBox owner) {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent ev) {
    if (ev.getStateChange() != ItemEvent.SELECTED) {
      return;
    }
    Object item = owner.getSelectedItem();
    if (item instanceof NamedLabel) {
      LanguageList.setLanguage(((NamedLabel) item).getName());
    }
  }

}
