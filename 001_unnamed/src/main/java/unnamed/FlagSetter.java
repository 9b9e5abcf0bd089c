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
    
    public final void onStop(ChangeEvent event)
    {
        owner.cancelled = true;
    }

    public final void onAbort(ChangeEvent event)
    {
        owner.cancelled = true;
    }

    public final void onError(ChangeEvent event)
    {
        owner.cancelled = true;
    }

    public final void onInterrupt(ChangeEvent event)
    {
        owner.cancelled = true;
    }
}
