/*
 * Forwards backup progress events to a BackupProgressDialog. Each handler checks the payload's
 * type before casting and ignores a payload of any other type. On completion the dialog is told
 * the backup finished, and when the payload is exactly "[warn]" or "[erro]", a LogDialog filtered
 * to that level is opened.
 */
package unnamed;

class LogEventHandler
    extends AbstractEventAdapter
{
	private final BackupProgressDialog owner;

	LogEventHandler(BackupProgressDialog paramBackupProgressDialog)
    {
		owner = paramBackupProgressDialog;
	}

	public final void doStartBackup(PayloadEvent payloadevent)
    {
		owner.enableClose();
	}

	public final void doCompleted(PayloadEvent payloadevent)
    {
		owner.onBackupFinished();

		Object obj = payloadevent.getPayload();

		if (!(obj instanceof String))
        {
			return;
		}
		else
        {
			String s = (String) obj;

			// Any other completion text, or a non-string payload, opens no log window.
			if ("[warn]".equals(s) || "[erro]".equals(s))
            {
				LogDialog logdialog = new LogDialog(owner);

                logdialog.setLevelFilter(s);
                logdialog.setVisible(true);
            }
		}
	}

	public final void doInterruptedByUser(PayloadEvent payloadevent)
    {
		// Only sets the dialog's cancelled flag; nothing else happens here.
		owner.cancelled = true;
	}

	public final void doLogBackup(PayloadEvent payloadevent)
    {
		Object obj = payloadevent.getPayload();

		if (obj instanceof ItemRecord)
        {
			// The record's title, description and count feed the dialog's per-file progress.
			owner.setFileProgress(((ItemRecord) obj).getTitle(), ((ItemRecord) obj).getDescription(),
            		((ItemRecord) obj).getCount());
        }
	}

	public final void doSetTotalPercent(PayloadEvent payloadevent)
    {
		Object obj = payloadevent.getPayload();

		if (obj instanceof Integer)
        {
			owner.setPercent((Integer)obj);
		}
    }

	public final void doSetEstimatedTimeLeftInfo(PayloadEvent payloadevent)
    {
		Object obj = payloadevent.getPayload();
		// Despite the handler's name, this passes the sent and received byte counts to
		// setUploadedSize.
		if (obj instanceof ByteTotals)
			owner.setUploadedSize(((ByteTotals) obj).getSentBytes(), ((ByteTotals) obj).getReceivedBytes());
	}

	public final void doSetUploadedInfo(PayloadEvent payloadevent)
    {
		Object obj = payloadevent.getPayload();

		if (obj instanceof TransferStats)
        {
			// Despite the handler's name, byte and file totals go to setTransferSummary.
			owner.setTransferSummary(((TransferStats) obj).getBytes(), ((TransferStats)obj).getFiles());
		}
    }

	public final void doSetTransferRate(PayloadEvent paramPayloadEvent)
    {
		Object obj = paramPayloadEvent.getPayload();

		if (obj instanceof Long)
        {
			owner.setTransferRate((Long) obj);
        }
	}
}
