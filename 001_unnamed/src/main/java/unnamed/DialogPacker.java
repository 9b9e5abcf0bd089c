/*
 * Resize callback that re-packs its owning BackupProgressDialog to the components' preferred size.
 */
package unnamed;

class DialogPacker
  extends DialogResizeAdapter
{
  private final BackupProgressDialog owner;
  
  DialogPacker(BackupProgressDialog backupprogressdialog)
  {
    owner = backupprogressdialog;
  }
  

  public final void packDialog()
  {
    owner.pack();
  }
}
