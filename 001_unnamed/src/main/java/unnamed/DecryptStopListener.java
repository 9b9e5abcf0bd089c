package unnamed;

class DecryptStopListener extends DecryptListenerAdapter {
    private final FileRestoreTask owner;

    private DecryptStopListener(FileRestoreTask owner) {
        this.owner = owner;
    }

    public final void doStopDecrypt(PayloadEvent evt) {
        owner.cancelled = true;
    }
}
