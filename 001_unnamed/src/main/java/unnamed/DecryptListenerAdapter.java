/*
 * Gives every DecryptListener callback an empty body, so a subclass overrides only the decrypt
 * events it cares about and ignores the rest.
 */
package unnamed;

public  abstract class DecryptListenerAdapter
		implements DecryptListener {
	public void doStartDecrypt(PayloadEvent event)
	{
	}

	public void doStopDecrypt(PayloadEvent event)
	{
	}

	public void doFileDecrypted(PayloadEvent event)
	{
	}

	public void doSetCurrentFileDecrypted(PayloadEvent event)
	{
	}

	public void doSetCurrentFilename(PayloadEvent event)
	{
	}

	public void doSetCurrentFileSize(PayloadEvent event)
	{
	}

	public void doSetDecryptProgress(PayloadEvent event)
	{
	}

	public void doSetSaveTo(PayloadEvent event)
	{
	}

	public void doShowStatus(PayloadEvent event)
	{
	}
}
