package unnamed;

/**
 * Restore操作的事件回调
 */
class RestoreEventListener extends RestoreEventAdapterBase {
	private final RestoreWorker owner;

	private RestoreEventListener(RestoreWorker owner) {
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
		owner.setStopRequested(true);
		if (owner.getDeltaState() != null) {
			owner.getDeltaState().setStatus("");
		}
	}

	/**
	 * 记录当前文件大小的回调。
	 * @see unnamed.RestoreEventAdapterBase#doSetCurrentFileSize(unnamed.PayloadEvent)
	 */
	public final void doSetCurrentFileSize(PayloadEvent evt) {
		owner.setLastUpdate((Long)evt.getPayload());
	}

	/**
	 * 单个文件下载完毕时的回调。
	 * @see unnamed.RestoreEventAdapterBase#doFileDownloaded(unnamed.PayloadEvent)
	 */
	public final void doFileDownloaded(PayloadEvent evt) {
		String file = evt.toString();
		String temp = RestoreWorker.getMessages().getMessage("RESTORE_MGR_FILE_DOWNLOADED", file,
			DataUtils.formatSizeAuto(owner.getLastUpdate()));
		owner.progressHandler.showMessage(temp);
	}

	/**
	 * @see unnamed.RestoreEventAdapterBase#onProgress(unnamed.PayloadEvent)
	 */
	public final void onProgress(PayloadEvent fe) {
		if (fe == null) {
			return;
		}
		if (owner.getRemainingBytes() < 0L) {
			return;
		}
		if (((Long)fe.getPayload()).longValue() != -1) {
			owner.setLastTime((Long)fe.getPayload());
		}
		// 通知GUI显示进度条
		float prgrs = 0;
		if (owner.getLastTime() > 0) {
			prgrs = (float) owner.getLastTime() / owner.getRemainingBytes();
		}
		owner.progressHandler.setProgress(new Integer((int)(prgrs * 100)));
		// 通知GUI显示速度
		long currentTime = System.currentTimeMillis();
		long passTime = currentTime - owner.startTime;

		long bps = ((owner.getLastTime()) * 1000) / passTime;
		long leBytes = (owner.getRemainingBytes()) - (owner.getLastTime());
		long leTime;
		if (bps > 0) {
			leTime = leBytes / bps;
		} else {
			leTime = 0;
		}
		bps = ((owner.getLastTime() * 1000 * 8) / passTime);
		UsageInfo usageInfo = new UsageInfo();
		usageInfo.usedBytes = leTime;
		usageInfo.totalBytes = leBytes;
		owner.progressHandler.setUsageInfo(usageInfo);
		TransferStats2 usedInfo = new TransferStats2();
		usedInfo.start = (owner.getLastTime());
		usedInfo.end = new Integer(owner.getRestoredCount()).longValue();
		usedInfo.size = new Integer(owner.getSkippedCount()).longValue();
		owner.progressHandler.setTransferStats(usedInfo);
		owner.progressHandler.setSpeed(new Long(bps));
	}

}
