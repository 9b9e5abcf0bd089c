/*
 * On any item change in the log combo, builds a new log source from the dialog's user name and the
 * selected label's name, then reloads the pages.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ComboSelectionListener2 implements ItemListener {
    private final RestoreLogDialog panel;

    ComboSelectionListener2(RestoreLogDialog panel) {
        super();
        this.panel = panel;
    }
    
    public final void itemStateChanged(ItemEvent e) {
        // Nothing is rebuilt until a non-empty user name is set.
        if (panel.userName == null || "".equals(panel.userName))
            return;

        NamedLabel sel;
        Object item = panel.logCombo.getSelectedItem();
        // An empty selection or one that is not a NamedLabel is ignored.
        if (item == null || !(item instanceof NamedLabel))
            return;
        
        sel = (NamedLabel)item;
        panel.logSource = new JobLogWriter(panel.userName, sel.getName(), IconImages.getLicenseInfo());
        panel.reloadPages();
    }
}
