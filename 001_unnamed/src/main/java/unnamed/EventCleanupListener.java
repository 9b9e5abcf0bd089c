/*
 * Event adapter tied to a BackupSetFileSystem; it adds no behaviour beyond storing that owner.
 */
package unnamed;

class EventCleanupListener
  extends AbstractEventAdapter
{
  private final BackupSetFileSystem owner;
  
  EventCleanupListener(BackupSetFileSystem backupsetfilesystem)
  {
    owner = backupsetfilesystem;
  }
}
