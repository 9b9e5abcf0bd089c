package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

class InterruptWatcher extends Thread
{
   private final BackupController controller;

   InterruptWatcher(BackupController backupController, String name)
   {
      super(name);
      this.controller = backupController;
   }

   private final void reportInterruption()
   {
      try
      {
         File file = BackupController.getSettings(controller).getInterruptFile();

         BufferedReader reader = new BufferedReader(new FileReader(file));
         try
         {
            String string = reader.readLine();

            if ("SCHEDULER".equals(string))
               BackupController.getEventDispatcher(controller).fireInterruptedBySchedulerEvent(string);
            else
               BackupController.getEventDispatcher(controller).fireInterruptedByUserEvent(string);
         }
         finally
         {
            reader.close();
         }
      }
      catch (IOException ioe)
      {
         BackupController.getEventDispatcher(controller).fireInterruptedByUserEvent("");
      }
   }

   public final void run()
   {
      try
      {
         ExpiringMarkerFile alive = new ExpiringMarkerFile(BackupController.getSettings(controller).getAliveFile());
         ExpiringMarkerFile interrupted = new ExpiringMarkerFile(BackupController.getSettings(controller).getInterruptFile());
         
         alive.touch();
         
         try
         {
            for (int seconds = 1; !BackupController.isStopped(controller); seconds++)
            {
               BackupController.getWaiter(controller).sleepUnlessPaused(2000L);
               
               if (BackupController.isCancelled(controller))
                  break;
               
               if (interrupted.isFresh())
               {
                  reportInterruption();
   
                  break;
               }
               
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
         BackupController.getEventDispatcher(controller).fireLogErrorEvent(ioe);
      }
   }
}
