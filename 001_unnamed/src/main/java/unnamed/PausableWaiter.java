/*
 * A monitor through which one thread sleeps for a given time that another thread can cut short
 * with pause(). await() blocks until paused, and resume() clears the flag and also wakes sleepers.
 */
package unnamed;

public class PausableWaiter
{
  private boolean paused = false;

  public final synchronized void sleepUnlessPaused(long millis)
  {
    // Sleeps of a minute or more are cut into slices measured against a fixed deadline, so waking
    // from resume continues with the remaining time; 150000 ms becomes waits of 60000, 60000 and
    // 30000.
    final long chunk = 60000L;
    if (millis <= 0L)
      return;
    if (this.paused) {
      return;
    }try
    {
      if (millis < chunk) {
        wait(millis);
        return;
      }

      // Long waits are split into one-minute slices, checking the paused flag between them
      long deadline = System.currentTimeMillis() + millis;
      long remaining;
      while (true) { remaining = deadline - System.currentTimeMillis();
        if (remaining <= 0L)
        {
          return;
        }
        if (remaining <= chunk) {
          break;
        }
        wait(chunk);
        if (this.paused) {
          return;
        }
      }
      wait(remaining);
      if (this.paused)
        return;
    }
    catch (InterruptedException e)
    {
    }
  }

  public final synchronized void pause()
  {
    this.paused = true;
    notifyAll();
  }

  public final synchronized void await()
  {
    try
    {
      while (!this.paused)
        wait();
    }
    catch (InterruptedException e)
    {
    }
  }

  public final synchronized void resume()
  {
    this.paused = false;
    notifyAll();
  }
}
