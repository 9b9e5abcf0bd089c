package unnamed;

import javax.swing.event.ChangeListener;

/**
 * Keeps the summary panel up to date: new labels after a language change,
 * the backup set figures again after the user profile has changed.
 */
class SummaryListener
    extends LanguageChangeListener
    implements ChangeListener
{
    private final BackupSummaryPanel owner;

    SummaryListener(BackupSummaryPanel panel)
    {
        owner = panel;
    }

    public final void refreshText()
    {
        BackupSummaryPanel.refreshLabelsOf(owner);
    }

    public final void stateChanged(javax.swing.event.ChangeEvent event)
    {
        BackupSummaryPanel.loadInfoOf(owner);
    }
}
