/*
 * Background thread that watches a backup run for a stop request. It touches a running-marker
 * file, then on each pass after a 2000 ms sleeper call it checks for cancellation, completion or a
 * fresh stop file. A stop file is read to decide whether the scheduler or the user interrupted the
 * run. Both marker files are removed when the loop ends, and an I/O failure is reported as an
 * error event.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptWatcher extends Thread
{
   private final BackupSetRunner controller;

   InterruptWatcher(BackupSetRunner backupController, String name)
   {
      super(name);
      this.controller = backupController;
   }

   private final void reportInterruption()
   {
      try
      {
         File file = BackupSetRunner.getBackupSet(controller).getStopFile();

         BufferedReader reader = new BufferedReader(new FileReader(file));
         try
         {
            // Only the first line is read: the literal SCHEDULER selects the scheduler event, and
            // any other content, including null from an empty file, counts as a user interruption.
            String string = reader.readLine();

            if ("SCHEDULER".equals(string))
               BackupSetRunner.getEvent(controller).fireInterruptedBySchedulerEvent(string);
            else
               BackupSetRunner.getEvent(controller).fireInterruptedByUserEvent(string);
         }
         finally
         {
            reader.close();
         }
      }
      catch (IOException ioe)
      {
         // If the stop file can't be read, the run is still reported as interrupted by the user,
         // with empty text.
         BackupSetRunner.getEvent(controller).fireInterruptedByUserEvent("");
      }
   }

   public final void run()
   {
      try
      {
         ExpiringMarkerFile alive = new ExpiringMarkerFile(BackupSetRunner.getBackupSet(controller).getRunningFile());
         ExpiringMarkerFile interrupted = new ExpiringMarkerFile(BackupSetRunner.getBackupSet(controller).getStopFile());
         
         alive.touch();
         
         try
         {
            // seconds counts loop passes, not wall time; each pass makes one sleeper call with
            // 2000 ms.
            for (int seconds = 1; !BackupSetRunner.isCancelled(controller); seconds++)
            {
               BackupSetRunner.getStopSleeper(controller).sleepUnlessPaused(2000L);
               
               if (BackupSetRunner.isCompleted(controller))
                  break;
               
               if (interrupted.isFresh())
               {
                  reportInterruption();
   
                  break;
               }
               
               // Refreshes the running marker on every 30th pass, such as passes 30, 60 and 90,
               // while the loop keeps going.
               if (seconds % 30 == 0)
                  alive.touch();
               
               if (seconds % 15 == 0)
               {
                  System.gc();
                  System.runFinalization();
               }
            }
         }
         finally
         {
            alive.remove();
            interrupted.remove();
         }
      }
      catch (IOException ioe)
      {
         BackupSetRunner.getEvent(controller).fireLogErrorEvent(ioe);
      }
   }
}
