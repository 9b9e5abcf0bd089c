package unnamed;

/**
 * Adapter of LogListener: every event is ignored. Subclasses override the events they handle.
 */
public abstract class LogEventAdapter implements LogListener
{
	public void doInfo(PayloadEvent e)
	{
	}

	public void doWarn(PayloadEvent e)
	{
	}

	public void doError(PayloadEvent e)
	{
	}

	public void doDebug(PayloadEvent e)
	{
	}

	public void doStartRefreshFile(PayloadEvent e)
	{
	}

	public void doEndRefreshFile(PayloadEvent e)
	{
	}

	public void doStartReplicateFileUnsync(PayloadEvent e)
	{
	}

	public void doEndReplicateFileUnsync(PayloadEvent e)
	{
	}

	public void doStartReplicateFile(PayloadEvent e)
	{
	}

	public void doEndReplicateFile(PayloadEvent e)
	{
	}

	public void doPreReplicateFile(PayloadEvent e)
	{
	}

	public void doPostReplicateFile(PayloadEvent e)
	{
	}

	public void doListFile(PayloadEvent e)
	{
	}

	public void doDeleteFile(PayloadEvent e)
	{
	}

	public void doRedoLogFile(PayloadEvent e)
	{
	}
}
