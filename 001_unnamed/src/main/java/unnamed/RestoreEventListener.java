/*
 * Restore callbacks that store outcome and progress state in the owning RestoreWorker and send
 * progress, speed and summary figures to its progressHandler. Progress events derive percent done,
 * speed and time left from the stored progress count.
 */
package unnamed;

/**
 * Restore操作的事件回调
 */
class RestoreEventListener extends RestoreEventAdapterBase {
	private final RestoreWorker owner;

	RestoreEventListener(RestoreWorker owner) {
		this.owner = owner;
	}

	/**
	* @see unnamed.RestoreEventAdapterBase#onStopSuccessWithWarning(unnamed.PayloadEvent)
	*/
	public final void onStopSuccessWithWarning(PayloadEvent evt) {
		owner.stopSuccessKey = "RESTORE_STOP_SUCCESS_WITH_WARNING";
	}

	/**
	 * @see unnamed.RestoreEventAdapterBase#onStopSuccessWithError(unnamed.PayloadEvent)
	 */
	public final void onStopSuccessWithError(PayloadEvent evt) {
		owner.stopSuccessKey = "RESTORE_STOP_SUCCESS_WITH_ERROR";
	}

	/**
	 * @see unnamed.RestoreEventAdapterBase#onStopByUser(unnamed.PayloadEvent)
	 */
	public final void onStopByUser(PayloadEvent evt) {
		owner.stopSuccessKey = "RESTORE_STOP_BY_USER";
		// Besides the key, a user stop sets the worker's stop flag and, when a delta state object
		// is present, fires an error with empty text on it.
		RestoreWorker.setStopRequested(owner, true);
		if (RestoreWorker.getDeltaState(owner) != null) {
			RestoreWorker.getDeltaState(owner).fireError("");
		}
	}

	/**
	 * 记录当前文件大小的回调。
	 * @see unnamed.RestoreEventAdapterBase#doSetCurrentFileSize(unnamed.PayloadEvent)
	 */
	public final void doSetCurrentFileSize(PayloadEvent evt) {
		// Stores the size that doFileDownloaded formats into its message for the next completed
		// file.
		RestoreWorker.setLastUpdate(owner, (Long)evt.getPayload());
	}

	/**
	 * 单个文件下载完毕时的回调。
	 * @see unnamed.RestoreEventAdapterBase#doFileDownloaded(unnamed.PayloadEvent)
	 */
	public final void doFileDownloaded(PayloadEvent evt) {
		String file = evt.toString();
		String temp = RestoreWorker.getMessages().getMessage("RESTORE_MGR_FILE_DOWNLOADED", file,
			DataUtils.formatSizeAuto(RestoreWorker.getLastUpdate(owner)));
		owner.progressHandler.fireProgress(temp);
	}

	/**
	 * @see unnamed.RestoreEventAdapterBase#onProgress(unnamed.PayloadEvent)
	 */
	public final void onProgress(PayloadEvent fe) {
		if (fe == null) {
			return;
		}
		// A negative remaining total skips the update; a payload of -1 keeps the previous progress
		// count.
		if (RestoreWorker.getRemainingBytes(owner) < 0L) {
			return;
		}
		if (((Long)fe.getPayload()).longValue() != -1) {
			RestoreWorker.setLastTime(owner, (Long)fe.getPayload());
		}
		// 通知GUI显示进度条
		float prgrs = 0;
		if (RestoreWorker.getLastTime(owner) > 0) {
			// Percent done is progress over the total, e.g. 250 of 1000 gives 0.25 and a count of
			// 25.
			prgrs = (float) RestoreWorker.getLastTime(owner) / RestoreWorker.getRemainingBytes(owner);
		}
		owner.progressHandler.fireCount(new Integer((int)(prgrs * 100)));
		// 通知GUI显示速度
		long currentTime = System.currentTimeMillis();
		long passTime = currentTime - owner.startTime;

		// Bytes per second give the seconds left, e.g. 500000 in 2000 ms is 250000 B/s, so 1000000
		// bytes left take 4 seconds; fireSize then gets bits per second.
		long bps = ((RestoreWorker.getLastTime(owner)) * 1000) / passTime;
		long leBytes = (RestoreWorker.getRemainingBytes(owner)) - (RestoreWorker.getLastTime(owner));
		long leTime;
		if (bps > 0) {
			leTime = leBytes / bps;
		} else {
			leTime = 0;
		}
		bps = ((RestoreWorker.getLastTime(owner) * 1000 * 8) / passTime);
		UsageInfo usageInfo = new UsageInfo();
		// usedBytes carries seconds left and totalBytes bytes left; the summary carries progress,
		// restored and skipped counts.
		usageInfo.usedBytes = leTime;
		usageInfo.totalBytes = leBytes;
		owner.progressHandler.fireTransfer(usageInfo);
		TransferStats2 usedInfo = new TransferStats2();
		usedInfo.start = (RestoreWorker.getLastTime(owner));
		usedInfo.end = new Integer(RestoreWorker.getRestoredCount(owner)).longValue();
		usedInfo.size = new Integer(RestoreWorker.getSkippedCount(owner)).longValue();
		owner.progressHandler.fireSummary(usedInfo);
		owner.progressHandler.fireSize(new Long(bps));
	}

}
