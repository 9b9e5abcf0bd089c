/*
 * Listener contract with three callbacks, each receiving a PayloadEvent: started, completed and
 * failed.
 */
package unnamed;

import java.util.EventListener;

public abstract interface BackupEventListener2
  extends EventListener
{
  public abstract void onStarted(PayloadEvent event);

  public abstract void onCompleted(PayloadEvent event);

  public abstract void onFailed(PayloadEvent event);
}
