package unnamed;

class EventAdapter extends AbstractEventAdapter
{
    private final BackupSetDispatcher owner;

    EventAdapter(BackupSetDispatcher owner)
    {
        this.owner = owner;
    }

    public final void onStopped(PayloadEvent evt)
    {
        BackupSetDispatcher.setStopped(owner, true);
        BackupSetDispatcher.getSleeper(owner).wakeUp();
    }

    public final void onInterrupted(PayloadEvent evt)
    {
        BackupSetDispatcher.setStopped(owner, true);
        BackupSetDispatcher.getSleeper(owner).wakeUp();
    }

    public final void onAborted(PayloadEvent evt)
    {
        BackupSetDispatcher.setStopped(owner, true);
        BackupSetDispatcher.getSleeper(owner).wakeUp();
    }

    public final void onFinished(PayloadEvent evt)
    {
        BackupSetDispatcher.setFinished(owner, true);
    }
}
