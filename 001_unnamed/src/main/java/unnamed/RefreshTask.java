/*
 * On refreshText, passes the owning MainFrame2 to the static MainFrame2.invokeRefresh.
 */
package unnamed;

class RefreshTask
    extends LanguageChangeListener
{
    private final MainFrame2 owner;

    RefreshTask(MainFrame2 owner) {
        this.owner = owner;
    }

    public final void refreshText() {
    	MainFrame2.invokeRefresh(owner);
    }
}
