/*
 * Turns restore events into updates on the RestoreProgressDialog. Each handler checks the payload
 * type and ignores the event when it does not match.
 */
package unnamed;

@SuppressWarnings("serial")
class RestoreListenerAdapter
	extends RestoreEventAdapterBase
{
	private final RestoreProgressDialog owner;
	
    RestoreListenerAdapter(RestoreProgressDialog param)
    {
    	owner = param;
    }

    public final void doStartRestore(PayloadEvent event)
    {
        // The start of a restore enables the dialog's close control.
        owner.enableClose();
    }

    public final void onMessage(PayloadEvent event)
    {
		// Called for every message, before the payload is checked.
		owner.onBackupFinished();
		Object o = event.getPayload();
		if(!(o instanceof String)) return;
		String word = (String)o;
		// Only the exact strings "[warn]" and "[erro]" open a log dialog, filtered to that level.
		// Any other text opens nothing.
		if("[warn]".equals(word) || "[erro]".equals(word)) {
			RestoreLogDialog dlg = new RestoreLogDialog(owner);
			dlg.setLevelFilter(word);
			dlg.setVisible(true);
		}
    }

    public final void onFileInfo(PayloadEvent event)
    {
    	Object o = event.getPayload();
		if(!(o instanceof PathInfo)) return;
		// The name, path and index that fireFileInfo packed into a PathInfo are unpacked here.
		owner.setFileProgress(((PathInfo)o).getName(),
							  ((PathInfo)o).getPath(),
							  ((PathInfo)o).getIndex());
    }

    public final void onCount(PayloadEvent event)
    {
    	Object o = event.getPayload();
		if(!(o instanceof Integer)) return;
		// The Integer count is shown as a percentage.
		owner.setPercent(((Integer)o).intValue());
    }

    public final void onTransfer(PayloadEvent event)
    {
    	Object o = event.getPayload();
		if(!(o instanceof UsageInfo)) return;
		// Used and total bytes from a UsageInfo payload update the uploaded-size display.
		owner.setUploadedSize(((UsageInfo)o).getUsedBytes(),
							  ((UsageInfo)o).getTotalBytes());
    }

    public final void onSummary(PayloadEvent event)
    {
    	Object o = event.getPayload();
		if(!(o instanceof TransferStats2)) return;
		// The start and end values of a TransferStats2 are shown as the transfer summary.
		owner.setTransferSummary(((TransferStats2)o).getStart(), 
								 ((TransferStats2)o).getEnd()
								);
    }
    
    public final void onSize(PayloadEvent event)
    {
    	Object o = event.getPayload();
 		// A Long payload is shown as the transfer rate.
 		if (o instanceof Long)
			owner.setTransferRate(((Long) o).longValue());
    }
}
