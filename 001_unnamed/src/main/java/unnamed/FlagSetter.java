/*
 * Stop, abort, error and interrupt events all set the same cancelled flag on the
 * FileChangeDetector.
 */
package unnamed;

@SuppressWarnings("serial")
class FlagSetter
	extends AbstractEventAdapter
{
	private final FileChangeDetector owner;
    
	FlagSetter(FileChangeDetector param)
	{
		owner = param;
	}
    
    public final void onStop(PayloadEvent event)
    {
        // The flag is only ever set to true here and is never cleared.
        owner.cancelled = true;
    }

    public final void onAbort(PayloadEvent event)
    {
        owner.cancelled = true;
    }

    public final void onError(PayloadEvent event)
    {
        owner.cancelled = true;
    }

    public final void onInterrupt(PayloadEvent event)
    {
        owner.cancelled = true;
    }
}
