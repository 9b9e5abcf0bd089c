package unnamed;

/**
 * BaseTask runs the scheduled work of a task once every period until it is stopped.
 */
public abstract class BaseTask extends PeriodicTask {

    public BaseTask( long period ) {
        super( period );
    }

    protected final void doWork() {
        runScheduled();
    }

    /**
     * Runs what is due at this time.
     */
    public abstract void runScheduled();
}
