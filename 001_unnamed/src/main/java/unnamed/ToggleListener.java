/*
 * Calls owner.refreshPages on every item state change, both selecting and deselecting, of the item
 * it watches.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ToggleListener implements ItemListener {
  private final LogDialog owner;

  ToggleListener(LogDialog owner) {
    this.owner = owner;
  }

  public final void itemStateChanged(ItemEvent ev) {
    owner.refreshPages();
  }

}
