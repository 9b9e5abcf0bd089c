/*
 * Runs one backup set end to end on the calling thread: purge the set on the server, add its
 * record, then upload blocks while a separate dispatcher thread works on the shared queue, and
 * finally send an end-of-backup record carrying the uploader's status. The constructor wires the
 * uploader to the same queue, sequence counter and event object, so all its messages reach the
 * listener attached during run. Failures in purge or record only fire error events, so the upload
 * still goes ahead.
 */
package unnamed;

import com.ixdaria.acb.core.bset.event.BackupSetEvent;

import java.io.File;
import java.util.Comparator;
import java.util.EventListener;

public class BackupSetRunner2
  implements Runnable
{
  protected static final Comparator COMPARATOR = new DatFileComparator();
  private EventListener listener = new LogPrinter(this);
  /**
   * Shared by the uploader and the dispatcher thread, which are the two sides of the hand-off; it
   * is built with a bound of 1.
   */
  private BlockQueue dispatchQueue = new BoundedBlockQueue(1);
  private BackupSetEvent event;
  private BlockUploader worker;
  private SequenceCounter context;
  private String backupSetId;
  private String login;
  private String password;
  private String backupJob;
  private String protocol;
  private String host;
  private File backupFile;
  private boolean finished = false;

  public BackupSetRunner2(String protocol, String host, String backupSetId, String backupJob, String login, String password, File backupFile)
  {
    this.event = new BackupSetEvent();

    // The counter is shared with the uploader, and endBackup takes its next value, so the end
    // record is numbered after whatever values the upload consumed.
    this.context = new SequenceCounter();
    this.worker = new BlockUploader(protocol, host, backupSetId, backupJob, this.dispatchQueue, this.context, login, password, backupFile, this.event);

    this.backupSetId = backupSetId;
    this.login = login;
    this.password = password;
    this.backupJob = backupJob;
    this.protocol = protocol;
    this.host = host;
    this.backupFile = backupFile;
  }

  public final void run()
  {
    // The listener is attached only for this run and removed in finally, even when
    // executeBackupSet throws.
    this.event.addListener(this.listener);
    try
    {
      executeBackupSet();
    } catch (Exception e) {
      this.event.fireLogErrorEvent(e);
    } finally {
      this.event.removeListener(this.listener);
    }
  }

  private final void executeBackupSet()
  {
    try
    {
      plurgeBackupSet();
      this.event.fireLogInfoEvent("Plurge BackupSet " + this.backupSetId + " Completed");
      addBackupSetRecord();
      runUploadDispatch();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } finally {
      // Runs in finally, so the end record is sent and finished is set even when the upload throws
      // or is interrupted; that exception is only printed.
      endBackup();
      this.event.fireLogInfoEvent("Upload BackupSet " + this.backupSetId + " Completed");

      this.finished = true;
    }
  }

  private final void runUploadDispatch() throws InterruptedException {
    BackupSetDispatcher dispatcher = new BackupSetDispatcher(this.event, this.dispatchQueue);

    Thread dispatcherThread = new Thread(dispatcher, "[Thread][BackupSet Dispatcher][" + this.backupSetId + "]");

    dispatcherThread.start();
    // The uploader starts half a second after the dispatcher thread, and the join keeps this
    // method from returning until the dispatcher ends.
    Thread.sleep(500L);
    this.worker.run();
    dispatcherThread.join();
  }

  private final void endBackup()
  {
    String status = this.worker.getStatus();
    try
    {
      BackupEndLogRequest request = new BackupEndLogRequest(this.login, this.password, this.backupSetId, this.backupJob, this.context.nextValue(), status, this.protocol, this.host);

      request.send(this.event);
    } catch (Exception e) {
      status = "[BackupSetCmd.doEndBackup]: Error logging end to server." + " Exception = '" + e.getMessage() + "'";

      this.event.fireLogErrorEvent(e);
    }
  }

  private final void addBackupSetRecord()
  {
    try
    {
      BackupSetLogRequest request = new BackupSetLogRequest(this.login, this.password, this.backupSetId, this.protocol, this.host);

      // Unlike the single send in endBackup, this request goes through the retrying send.
      request.sendWithRetry(this.event);
    } catch (Exception e) {
      String message = "[BackupSetCmd.doAddBackup]: Error logging end to server." + " Exception = '" + e.getMessage() + "'";

      this.event.fireLogErrorEvent(e);
    }
  }

  private final void plurgeBackupSet()
  {
    try
    {
      PurgeBackupSetTask task = new PurgeBackupSetTask(this.login, this.password, this.backupSetId, this.protocol, this.host);

      task.purge(this.event);
    } catch (Exception e) {
      String message = "[BackupSetCmd.doAddBackup]: Error logging end to server." + " Exception = '" + e.getMessage() + "'";

      this.event.fireLogErrorEvent(e);
    }
  }
}
