/*
 * Turns backup events into log lines and stop-status changes on a SeedLoadTask, reaching the task
 * only through static accessors on SeedLoadTask. Log events are written at the matching level. An
 * error event also marks the run as finished with errors. Both interruption events set the stopped
 * flag before recording the reason. Snapshot and volume events become localized messages that are
 * fired back through the task's event dispatcher instead of being logged here.
 */
package unnamed;

import java.io.File;

class BackupLogListener extends AbstractEventAdapter
{
   private final SeedLoadTask task;

   BackupLogListener(SeedLoadTask seedLoadTask)
   {
      this.task = seedLoadTask;
   }

   public final void doLogInfo(PayloadEvent event)
   {
      SeedLoadTask.getLogger(task).logInfo(event.toString());
   }

   public final void doLogWarn(PayloadEvent event)
   {
      SeedLoadTask.getLogger(task).logWarn(event.toString());
   }

   public final void doLogError(PayloadEvent event)
   {
      Object obj = event.getPayload();
      // An exception payload contributes only its message; any other payload is logged using the
      // event's own text.
      String msg = obj instanceof Exception ? ((Exception) obj).getMessage() : event.toString();
      SeedLoadTask.getLogger(task).logError(msg);
      SeedLoadTask.setStopStatus(task, "BS_STOP_SUCCESS_WITH_ERROR");
   }

   public final void onStatusMessage(PayloadEvent event)
   {
      String s = event.toString();
      // Status text is compared with the localized stop-status strings, so an error or warning
      // summary is logged at that level and any other status is logged as info.
      if (SeedLoadTask.getMessages(task).getString("BS_STOP_SUCCESS_WITH_ERROR").equals(s))
      {
         SeedLoadTask.getLogger(task).logError(s);
      }
      else if (SeedLoadTask.getMessages(task).getString("BS_STOP_SUCCESS_WITH_WARNING").equals(s))
      {
         SeedLoadTask.getLogger(task).logWarn(s);
      }
      else
      {
         SeedLoadTask.getLogger(task).logInfo(s);
      }
   }

   public final void doInterruptedBySystemError(PayloadEvent event)
   {
      SeedLoadTask.setStopped(task, true);
      SeedLoadTask.setStopStatus(task, "BS_STOP_BY_SYSTEM_ERROR");
   }

   public final void doInterruptedByUser(PayloadEvent event)
   {
      SeedLoadTask.setStopped(task, true);
      SeedLoadTask.setStopStatus(task, "BS_STOP_BY_USER");
   }

   public final void doStartSnapshot(PayloadEvent event)
   {
      SeedLoadTask.getEventDispatcher(task).fireLogInfoEvent(SeedLoadTask.getMessages(task).getString("SC_SNAPSHOT_START"));
   }

   public final void doSnapshotCreated(PayloadEvent event)
   {
      SeedLoadTask.getEventDispatcher(task).fireLogInfoEvent(SeedLoadTask.getMessages(task).getString("SC_SNAPSHOT_CREATED"));
   }

   public final void doSnapshotDeleted(PayloadEvent event)
   {
      String s = event.toString();
      // The event text is used as a snapshot ID and mapped to its volume, with a file separator
      // appended before the message is formatted.
      s = SeedLoadTask.getSnapshotManager(task).getIDToVolume(s) + File.separator;
      SeedLoadTask.getEventDispatcher(task).fireLogInfoEvent(SeedLoadTask.getMessages(task).formatString1("SC_SNAPSHOT_DELETE", s));
   }

   public final void doInvalidVolume(PayloadEvent event)
   {
      SeedLoadTask.getEventDispatcher(task).fireLogErrorEvent(SeedLoadTask.getMessages(task).formatString1("SC_VOL_INVALID", event.toString()));
   }
}
