package unnamed;

import java.util.EventListener;

/**
 * Adapter for listeners of a ProcessListener; all methods do nothing.
 */
public abstract class LogListener3 implements EventListener
{
	/** A line of the standard output of the process. */
	public void logInfo(PayloadEvent event)
	{
	}

	/** A line of the error output of the process. */
	public void logError(PayloadEvent event)
	{
	}

	/** The exit code of the process. */
	public void logTrace(PayloadEvent event)
	{
	}
}
