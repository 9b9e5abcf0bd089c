package unnamed;

import java.util.Comparator;

/**
  * Comparator that orders backup items by their owner
  */
class LogEntryComparator implements Comparator
{
  private final LocalBackupTask owner;

  LogEntryComparator(LocalBackupTask owner)
  {
    this.owner = owner;
  }

  /**
    * Compares two backup items by owner
    */
  public final int compare( Object obj1, Object obj2 )
  {
    BackupItem task1 = (BackupItem) obj1;
    BackupItem task2 = (BackupItem) obj2;

    String user1 = task1.getOwner( );
    String user2 = task2.getOwner( );

    return user1.compareTo( user2 );
  }
}
