/*
 * Relays log events to the owning BackupTask's event object, formatting each one as "[prefix]
 * event". Info goes out as both a log-info and a server-info event, errors go out only as a
 * log-error event, and trace events are dropped; nothing is fired while BackupTask.getEvent
 * returns null.
 */
package unnamed;

import java.text.MessageFormat;

class JobLogForwarder extends LogListener3
{
	/* prefix to the forwarder messages. */
	private final String prefix;
	
	/* back-reference to the BackupTask instance. */
	private final BackupTask owner;
	
	JobLogForwarder(BackupTask owner, String prefix)
	{
		this.owner = owner;
		this.prefix = prefix;
	}
	
	public final void logInfo(PayloadEvent event)
	{
		String extendedInfo = MessageFormat.format("[{0}] {1}", prefix, event);
		
		if(BackupTask.getEvent(owner) != null)
		{
			BackupTask.getEvent(owner).fireLogInfoEvent(extendedInfo);
		}
		
		if(BackupTask.getEvent(owner) != null)
		{
			BackupTask.getEvent(owner).fireLogServerInfoEvent(extendedInfo);
		}
	}

	public final void logError(PayloadEvent e)
	{
		String newEvent = MessageFormat.format("[{0}] {1}", prefix, e);

		if(BackupTask.getEvent(owner) != null)
		{
			BackupTask.getEvent(owner).fireLogErrorEvent(newEvent);
		}
	}

	public final void logTrace(PayloadEvent event)
	{
	}
}
