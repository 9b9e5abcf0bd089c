/*
 * Runs as a thread that polls about every two seconds while its owning runner is neither cancelled
 * nor completed. It keeps a running marker file fresh and stops when a fresh stop marker appears;
 * both markers are removed on exit.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

class ShadowCopyMonitor2 extends Thread
{
	private final BackupSetRunner owner;

	ShadowCopyMonitor2(BackupSetRunner owner, String name)
	{
		super(name);
		this.owner = owner;
	}

	public final void run()
	{
		try
		{
	        ExpiringMarkerFile runningFile = new ExpiringMarkerFile(new File(new StringBuffer().append(BackupSetRunner.getContext(this.owner).getBaseDir()).append(File.separator).append("ipc").append(File.separator).append("ShadowCopy").append(File.separator).append("running").toString()));
	        ExpiringMarkerFile stopFile = new ExpiringMarkerFile(new File(new StringBuffer().append(BackupSetRunner.getContext(this.owner).getBaseDir()).append(File.separator).append("ipc").append(File.separator).append("ShadowCopy").append(File.separator).append("stop").toString()));
	        runningFile.touch();
	        try
	        {
				int a=1;
				while(!BackupSetRunner.isCancelled(owner))
				{
					BackupSetRunner.getStopSleeper(owner).sleepUnlessPaused(2000L);
					if(BackupSetRunner.isCompleted(owner))
					{
						break;
					}
					if (stopFile.isFresh())
					{
						break;
					}
					// With the two-second sleep, every 30th pass refreshes the running marker
					// about once a minute, and every 15th pass, about every 30 seconds, requests
					// garbage collection.
					if(a%30 == 0)
					{
						runningFile.touch();
					}
					if(a%15 == 0)

					{
						System.gc();
						System.runFinalization();
					}
					a++;
				}
			}
			finally
			{
		    	// Runs even when the loop throws, so neither marker is left behind.
		    	runningFile.remove();
		        stopFile.remove();
			}
		}
		catch(IOException e)
		{
			BackupSetRunner.getEvent(owner).fireLogErrorEvent(e);
		}
	}
}
