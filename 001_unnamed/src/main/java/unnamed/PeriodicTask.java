/*
 * Runs subclass work on a fixed period in whichever thread calls run(), until another thread calls
 * stop(). run() holds runLock for its whole loop and notifies startedLock once it has started.
 * stop() waits up to 15 seconds for that start, sets the stop flag, calls pause() on the waiter
 * and interrupts the worker. It then blocks on runLock until the loop, its final doWork() and
 * onStopped() have finished. A period of exactly 60000 ms is aligned to wall-clock minutes instead
 * of being counted from the previous run.
 */
package unnamed;

public abstract class PeriodicTask
    implements Runnable
{
    private Object startedLock = new Object();
    private Object stopLock = new Object();
    private Object runLock = new Object();
    private long period;
    private Thread worker;
    private boolean started = false;
    private boolean stopped = false;
    private boolean stopRequested = false;
    private PausableWaiter waitHandle = new PausableWaiter();

    public PeriodicTask(long inPeriod)
    {
        this.period = inPeriod;
        resetState();
    }

    private final void resetState()
    {
        this.started = false;
        this.stopped = false;
        this.stopRequested = false;
        // A later run() after a stop() would otherwise begin with the waiter still paused.
        this.waitHandle.resume();
    }

    protected final void prepareRun()
    {
    }

    protected abstract void doWork();

    protected void onRunStart()
    {
    }

    protected void onStopped()
    {
    }

    public final void run()
    {
        synchronized (this.runLock)
        {
            resetState();
            prepareRun();
            onRunStart();
            this.worker = Thread.currentThread();
            synchronized (this.startedLock)
            {
                this.started = true;
                this.startedLock.notifyAll();
            }
            while (true)
            {
                if (this.period == 60000L)
                {
                    // wait until just after the next full minute, rounded up to a whole second
                    long now = System.currentTimeMillis();
                    long waitms = 60000L - now % 60000L;
                    long milliSeconds = 1000L;
                    // Rounds up to the next whole second: with now % 60000 = 12345, waitms is
                    // 47655 and gains 345 to become 48000, while an exact 48000 gains a full 1000
                    // to become 49000.
                    waitms += (milliSeconds - waitms % milliSeconds);
                    this.waitHandle.sleepUnlessPaused(waitms);
                }
                else
                {
                    this.waitHandle.sleepUnlessPaused(this.period);
                }
                if (this.stopRequested)
                {
                    break;
                }
                doWork();
            }
            // one final run before stopping
            doWork();
            onStopped();
        }
    }

    public void stop()
    {
        synchronized (this.stopLock)
        {
            // Once a stop has completed, repeat calls return at once.
            if (this.stopped)
            {
                return;
            }
            synchronized (this.startedLock)
            {
                if (!this.started)
                {
                    try
                    {
                        this.startedLock.wait(15000L);
                    }
                    catch (InterruptedException e)
                    {
                    }
                }
                // Cleared whether the wait was notified or timed out after 15 seconds.
                this.started = false;
            }
            this.stopRequested = true;
            this.waitHandle.pause();
            if (this.worker != null)
            {
                this.worker.interrupt();
            }
            // wait until the run loop has finished
            synchronized (this.runLock)
            {
            }
            this.stopped = true;
        }
    }
}
