/*
 * Language-change callback that makes its LogonDialog reload its texts through refreshTexts.
 */
package unnamed;

class TickTask
    extends LanguageChangeListener
{
    private final LogonDialog owner;

    TickTask(LogonDialog dialog)
    {
        owner = dialog;
    }

    public final void refreshText()
    {
        owner.refreshTexts();
    }
}
