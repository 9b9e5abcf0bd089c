package unnamed;

class RefreshTask
    extends AbstractTask
{
    private final MainFrame2 owner;

    RefreshTask(MainFrame2 owner) {
        this.owner = owner;
    }

    public final void execute() {
    	MainFrame2.invokeRefresh(owner);
    }
}
