/*
 * Marks the owning file entry reference as modified whenever a payload event is added, removed,
 * changed or replaced. The event itself is never inspected, and this class only ever sets the flag
 * to true.
 */
package unnamed;

public class WindowEventForwarder extends AbstractEventAdapter
{
    private final FileEntryRef owner;

    public WindowEventForwarder(FileEntryRef owner) {
        this.owner = owner;
    }

    public final void onEventAdded(PayloadEvent payload) {
        FileEntryRef.setModified(owner, true);
    }

    public final void onEventRemoved(PayloadEvent payload) {
        FileEntryRef.setModified(owner, true);
    }

    public final void onEventChanged(PayloadEvent payload) {
        FileEntryRef.setModified(owner, true);
    }

    public final void onEventReplaced(PayloadEvent payload) {
        FileEntryRef.setModified(owner, true);
    }
}
