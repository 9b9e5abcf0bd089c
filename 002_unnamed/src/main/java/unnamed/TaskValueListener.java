package unnamed;

/**
 * Writes the messages of the backup jobs to the scheduler's log file.
 */
class TaskValueListener implements ValueListener
{
	private final Scheduler owner;

	TaskValueListener( final Scheduler owner )
	{
		this.owner = owner;
	}

	public final void valueAdded( final ValueEvent e )
	{
		Scheduler.getLogger( owner ).enqueueMessage( Scheduler.getTimestamp( owner ) + "[info] " + e );
	}

	public final void valueRemoved( final ValueEvent e )
	{
		Scheduler.getLogger( owner ).enqueueMessage( Scheduler.getTimestamp( owner ) + "[erro] " + e );
	}
}
