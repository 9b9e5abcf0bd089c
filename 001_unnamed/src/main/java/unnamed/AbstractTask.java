/*
 * Defines a periodic job tied to one backup setting and one log dispatcher. The constructor is
 * private, so create is the only way to build one, and it always returns the nested sender task.
 * That task's doWork marks itself running and logs the start. It then runs an UnsyncRefreshTask
 * scan over the setting and logs the end, whatever the outcome.
 */
package unnamed;

import java.io.IOException;

public abstract class AbstractTask extends PeriodicTask implements DebugSettings {
    /**
     * Thread that last entered doWork; it is set at each run and never cleared.
     */
    protected Thread worker2;
    protected AbstractBackupSetting queue;
    protected LogDispatcher settings;
    /**
     * True only while a doWork call is between its first line and its finally block.
     */
    protected boolean running = false;

    public abstract AbstractBackupSetting getQueue();
    
    private AbstractTask(long period, AbstractBackupSetting queue, LogDispatcher controller) {
        super(period);
        this.settings = controller;
        this.queue = queue;
    }
    
    public static final AbstractTask create(AbstractBackupSetting set, LogDispatcher provider) {
        return new DefaultTask( set, provider );
    }

    /**
     * Sender task: once a minute it refreshes the replicated copy, sending the
     * files of the included folders that the receiver lacks or holds in an older version.
     */
    private static final class DefaultTask extends AbstractTask {

        DefaultTask(AbstractBackupSetting set, LogDispatcher provider) {
            super(60000L, set, provider);
        }

        public final AbstractBackupSetting getQueue() {
            return queue;
        }

        protected final void doWork() {
            running = true;
            worker2 = Thread.currentThread();
            settings.logStartRefreshFile(queue.getComment());
            try {
                new UnsyncRefreshTask(queue, settings).scan();
            } catch (IOException e) {
                settings.logError(e);
            } finally {
                // The flag reset and the end log sit in finally, so a failed scan still closes the
                // run in the log.
                running = false;
                settings.logEndRefreshFile(queue.getComment());
            }
        }
    }
}
