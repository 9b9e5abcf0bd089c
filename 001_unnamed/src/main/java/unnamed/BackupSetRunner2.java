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
  private BlockQueue dispatchQueue = new BoundedBlockQueue(1);
  private BackupSetEvent event;
  private BlockUploader worker;
  private SequenceCounter context;
  private String backupSetName;
  private String serverHost;
  private String serverPort;
  private String clientId;
  private String username;
  private String password;
  private File backupFile;
  private boolean finished = false;

  public BackupSetRunner2(String username, String password, String backupSetName, String clientId, String serverHost, String serverPort, File backupFile)
  {
    this.event = new BackupSetEvent();

    this.context = new SequenceCounter();
    this.worker = new BlockUploader(username, password, backupSetName, clientId, this.dispatchQueue, this.context, serverHost, serverPort, backupFile, this.event);

    this.backupSetName = backupSetName;
    this.serverHost = serverHost;
    this.serverPort = serverPort;
    this.clientId = clientId;
    this.username = username;
    this.password = password;
    this.backupFile = backupFile;
  }

  public final void run()
  {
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
      this.event.fireLogInfoEvent("Plurge BackupSet " + this.backupSetName + " Completed");
      addBackupSetRecord();
      runUploadDispatch();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    } finally {
      endBackup();
      this.event.fireLogInfoEvent("Upload BackupSet " + this.backupSetName + " Completed");

      this.finished = true;
    }
  }

  private final void runUploadDispatch() throws InterruptedException {
    BackupSetDispatcher dispatcher = new BackupSetDispatcher(this.event, this.dispatchQueue);

    Thread dispatcherThread = new Thread(dispatcher, "[Thread][BackupSet Dispatcher][" + this.backupSetName + "]");

    dispatcherThread.start();
    Thread.sleep(500L);
    this.worker.run();
    dispatcherThread.join();
  }

  private final void endBackup()
  {
    String status = this.worker.getStatus();
    try
    {
      BackupEndLogRequest request = new BackupEndLogRequest(this.serverHost, this.serverPort, this.backupSetName, this.clientId, this.context.nextValue(), status, this.username, this.password);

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
      BackupSetLogRequest request = new BackupSetLogRequest(this.serverHost, this.serverPort, this.backupSetName, this.username, this.password);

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
      PurgeBackupSetTask task = new PurgeBackupSetTask(this.serverHost, this.serverPort, this.backupSetName, this.username, this.password);

      task.purge(this.event);
    } catch (Exception e) {
      String message = "[BackupSetCmd.doAddBackup]: Error logging end to server." + " Exception = '" + e.getMessage() + "'";

      this.event.fireLogErrorEvent(e);
    }
  }
}
