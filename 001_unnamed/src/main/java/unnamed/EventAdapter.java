/*
 * Turns payload events into state changes on the owning dispatcher.
 */
package unnamed;

class EventAdapter extends AbstractEventAdapter
{
    private final BackupSetDispatcher owner;

    EventAdapter(BackupSetDispatcher owner)
    {
        this.owner = owner;
    }

    public final void doInterruptedByUser(PayloadEvent evt)
    {
        // Each of the four interruption callbacks does the same two things: it marks the
        // dispatcher stopped and pauses its sleeper. A normal end, reported by doNoMoreRequest,
        // only sets the finished flag.
        BackupSetDispatcher.setStopped(owner, true);
        BackupSetDispatcher.getSleeper(owner).pause();
    }

    public final void doInterruptedByScheduler(PayloadEvent evt)
    {
        BackupSetDispatcher.setStopped(owner, true);
        BackupSetDispatcher.getSleeper(owner).pause();
    }

    public final void doInterruptedBySystemError(PayloadEvent evt)
    {
        BackupSetDispatcher.setStopped(owner, true);
        BackupSetDispatcher.getSleeper(owner).pause();
    }

    public final void doInterruptedByQuotaExceeded(PayloadEvent evt)
    {
        BackupSetDispatcher.setStopped(owner, true);
        BackupSetDispatcher.getSleeper(owner).pause();
    }

    public final void doNoMoreRequest(PayloadEvent evt)
    {
        BackupSetDispatcher.setFinished(owner, true);
    }
}
