package unnamed;

class TickTask
    extends TickListener
{
    private final LogonDialog owner;

    TickTask(LogonDialog dialog)
    {
        owner = dialog;
    }

    public final void onTick()
    {
        owner.refreshTexts();
    }
}
