package unnamed;

import java.util.Iterator;

/**
 * Receives the output and the exit code of a process and hands them on to
 * its LogListener3 listeners.
 */
public class ProcessListener extends ListenerSource
{
	/** A line of the standard output of the process. */
	public final void onOutput(String line)
	{
		PayloadEvent event = new PayloadEvent(this, line);
		for (Iterator it = getListeners().iterator(); it.hasNext();)
			((LogListener3) it.next()).logInfo(event);
	}

	/** A line of the error output of the process. */
	public final void onOutputLine(String line)
	{
		PayloadEvent event = new PayloadEvent(this, line);
		for (Iterator it = getListeners().iterator(); it.hasNext();)
			((LogListener3) it.next()).logError(event);
	}

	/** The process has exited. */
	public final void onExit(Integer exitCode)
	{
		PayloadEvent event = new PayloadEvent(this, exitCode);
		for (Iterator it = getListeners().iterator(); it.hasNext();)
			((LogListener3) it.next()).logTrace(event);
	}
}
