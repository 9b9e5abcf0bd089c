/*
 * Asks the owning LogDialog to refresh its pages on every item state change, whether the item was
 * selected or deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ItemStateHandler
    implements ItemListener
{
    private final LogDialog owner;

    ItemStateHandler(LogDialog owner) {
        this.owner = owner;
    }


    public final void itemStateChanged(ItemEvent ev) {
        owner.refreshPages();
    }
}
