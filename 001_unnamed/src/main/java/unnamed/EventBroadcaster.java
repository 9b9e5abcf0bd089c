/*
 * Sends broadcasts to every registered BackupEventListener; each fire method wraps the payload in
 * one PayloadEvent, shares it with all listeners and calls one callback on each.
 */
package unnamed;

import java.util.Collection;

public class EventBroadcaster extends ListenerSource
{
  
  public final void fireError(Object data)
  {
    PayloadEvent event = new PayloadEvent(this, data);
    for (BackupEventListener listener : (Collection<BackupEventListener>) getListeners()) {
      listener.doError(event);
    }
  }
  



  public final void fireProgress(Object data)
  {
    PayloadEvent event = new PayloadEvent(this, data);
    for (BackupEventListener listener : (Collection<BackupEventListener>) getListeners()) {
      listener.doStartBackup(event);
    }
  }
  



  public final void fireStart(Object data)
  {
    PayloadEvent event = new PayloadEvent(this, data);
    for (BackupEventListener listener : (Collection<BackupEventListener>) getListeners()) {
      listener.doEndBackup(event);
    }
  }
  



  public final void fireComplete(Object data)
  {
    PayloadEvent event = new PayloadEvent(this, data);
    for (BackupEventListener listener : (Collection<BackupEventListener>) getListeners()) {
      listener.doBackupProgress(event);
    }
  }
  



  /**
   * Only this method is synchronized, so it holds the broadcaster's monitor while the listeners
   * run.
   */
  public final synchronized void fireFailed(Object data)
  {
    PayloadEvent event = new PayloadEvent(this, data);
    


    for (BackupEventListener listener : (Collection<BackupEventListener>) getListeners()) {
      listener.doBackupComplete(event);
    }
  }
}
