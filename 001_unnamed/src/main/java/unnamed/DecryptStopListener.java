/*
 * On a stop-decrypt event, sets the owning restore task's cancelled flag; every other callback
 * keeps the adapter's behaviour.
 */
package unnamed;

class DecryptStopListener extends DecryptListenerAdapter {
    private final FileRestoreTask owner;

    DecryptStopListener(FileRestoreTask owner) {
        this.owner = owner;
    }

    public final void doStopDecrypt(PayloadEvent evt) {
        owner.cancelled = true;
    }
}
