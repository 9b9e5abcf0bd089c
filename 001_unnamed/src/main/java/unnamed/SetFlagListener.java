/*
 * Reacts to a backup-complete event by setting the interrupted flag on the BufferedUnitWriter it
 * was built with.
 */
package unnamed;

class SetFlagListener extends EventAdapter2 {
  private final BufferedUnitWriter owner;
  
  SetFlagListener(BufferedUnitWriter owner) {
    this.owner = owner;
  }
  
  public final void doBackupComplete(PayloadEvent event) {
    BufferedUnitWriter.setInterrupted(this.owner, true);
  }
}
