/*
 * When the log file combo's selection changes, builds a new BackupJobLogger for the chosen entry's
 * name under the owner's log path, then refreshes the dialog's pages.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

//========================================================================================================
class ProfileSelectListener implements ItemListener
{
    private final LogDialog owner;

    ProfileSelectListener(final LogDialog owner)
    {
        this.owner = owner;
    }

    public final void itemStateChanged(ItemEvent ie)
    {
    // With an unset or empty log path there is nothing to open, so the event is ignored.
    if ( (owner.logPath == null) || ("".equals(owner.logPath)) )
         return;

    Object obj = owner.fileCombo.getSelectedItem();

    // Ignores empty selections and items that are not a NamedLabel, since the logger needs
    // getName().
    if ( (obj == null) || ((obj instanceof NamedLabel) == false) )
        return;

    owner.logReader = new BackupJobLogger(owner.logPath, ((NamedLabel)obj).getName(), IconImages.getLicenseInfo() );

    owner.refreshPages();

    }//end itemStateChanged


}//end class ProfileSelectListener
