/*
 * Writes log events to standard output, printing info events as they are and prefixing warnings
 * with [Warn] and errors with [Error].
 */
package unnamed;

class LogPrinter extends AbstractEventAdapter
{
	private final BackupSetRunner2 owner;

	LogPrinter(BackupSetRunner2 owner)
	{
		this.owner = owner;
	}

	public void doLogInfo(PayloadEvent e)
	{
		System.out.println(e.toString());
	}

	public void doLogWarn(PayloadEvent e)
	{
		System.out.println("[Warn] " + e.toString());
	}

	public void doLogError(PayloadEvent e)
	{
		System.out.println("[Error] " + e.toString());
	}

}
