package unnamed;

class OwnerChangeListener extends EventAdapter2 {
    private final DeltaFileMerger owner;

    OwnerChangeListener(DeltaFileMerger merger) {
      this.owner = merger;
    }

    public final void doBackupComplete(PayloadEvent event) {
      DeltaFileMerger.setCancelled(this.owner, true);
    }
}
