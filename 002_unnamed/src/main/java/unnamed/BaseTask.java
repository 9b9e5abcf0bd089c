package unnamed;

/**
 * BaseTask runs the scheduled work of a task once every period until it is stopped.
 */
public abstract class BaseTask extends PeriodicTask {

    private boolean stopRequested = false;

    public BaseTask( long period ) {
        super( period );
    }

    /**
     * Stops the task; nothing more is run once this is called.
     */
    public void stop() {
        stopRequested = true;
        super.stop();
    }

    protected final void doWork() {
        if( stopRequested ) return;
        runScheduled();
    }

    /**
     * Runs what is due at this time.
     */
    public abstract void runScheduled();
}
