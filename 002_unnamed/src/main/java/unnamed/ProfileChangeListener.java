package unnamed;

/**
 * Writes the messages of the scheduler's log to its log file.
 */
class ProfileChangeListener implements ChangeListener
{
	private final Scheduler owner;

	ProfileChangeListener( final Scheduler owner )
	{
		this.owner = owner;
	}

	public final void onAdded( final ValueEvent event )
	{
		Scheduler.getLogger( owner ).enqueueMessage( Scheduler.getTimestamp( owner ) + "[info] " + event );
	}

	public final void onRemoved( final ValueEvent event )
	{
		Scheduler.getLogger( owner ).enqueueMessage( Scheduler.getTimestamp( owner ) + "[erro] " + event );
	}
}
