/*
 * Listens for decrypt start, stop, progress, file and status callbacks and ignores all of them,
 * since each handler is empty. Each handler is final, so a subclass cannot add behaviour.
 */
package unnamed;

class DecryptEventHandler
extends DecryptListenerAdapter
{
	/**
	 * The decrypt command passed at construction, fixed for this handler's lifetime.
	 */
	private final DecryptCommand task;


	DecryptEventHandler(DecryptCommand decryptAction)
	{
		task = decryptAction;
	}

	public final void doStartDecrypt(PayloadEvent e)
	{
	}

	public final void doStopDecrypt(PayloadEvent e)
	{
	}

	public final void doFileDecrypted(PayloadEvent e)
	{
	}

	public final void doSetCurrentFileDecrypted(PayloadEvent e)
	{
	}

	public final void doSetCurrentFilename(PayloadEvent e)
	{
	}

	public final void doSetCurrentFileSize(PayloadEvent e)
	{
	}

	public final void doSetDecryptProgress(PayloadEvent e)
	{
	}

	public final void doSetSaveTo(PayloadEvent e)
	{
	}

	public final void doShowStatus(PayloadEvent e)
	{
	}

}
