/*
 * Marks the given ControllerCore as cancelled whenever a backup-complete event arrives.
 */
package unnamed;

class OwnerChangeListener extends EventAdapter2 {
    private final ControllerCore owner;

    OwnerChangeListener(ControllerCore merger) {
      this.owner = merger;
    }

    public final void doBackupComplete(PayloadEvent event) {
      ControllerCore.setCancelled(this.owner, true);
    }
}
