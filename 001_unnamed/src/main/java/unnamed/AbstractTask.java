package unnamed;

public abstract class AbstractTask extends PeriodicTask implements DebugSettings {
    protected Thread worker2;
    protected AbstractBackupSetting queue;
    protected LogDispatcher settings;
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
    
}
