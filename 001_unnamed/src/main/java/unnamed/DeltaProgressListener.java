/*
 * Turns delta-processing events into log events on the owner's event dispatcher. Start, end and
 * progress handlers format a message from a message key and the event's text, then fire it as
 * info, server-info and backup-log events. The backup-log events carry the owner's current file
 * name and -1.
 */
package unnamed;

/**
 * 差分処理の進捗を受信するリスナークラスです。
 */
class DeltaProgressListener extends EventAdapter2 {
    /** バックアップ処理の母体 */
    private final RequestGenerator owner;

    /**
     * コンストラクタ
     *
     * @param owner 呼び出し元のオブジェクト
     */
    DeltaProgressListener(RequestGenerator owner) {
        this.owner = owner;
    }

    /**
     * Errors go out only as an error log event carrying the event's text, without a formatted
     * message.
     */
    public final void doError(PayloadEvent evt) {
        owner.eventDispatcher.fireLogErrorEvent(evt.toString());
    }

    public final void doStartBackup(PayloadEvent evt) {
        String message = RequestGenerator.messages.format(
            "DB_DOWNLOAD_DELTA_INFO_START",
            evt.toString()
        );

        owner.eventDispatcher.fireLogInfoEvent(message);
        owner.eventDispatcher.fireLogServerInfoEvent(message);
        owner.eventDispatcher.fireLogBackupEvent(
            message,
            RequestGenerator.getCurrentFilename(owner),
            -1
        );
        // A second server-info event with the same text, so the start message reaches server-info
        // listeners twice.
        owner.eventDispatcher.fireLogServerInfoEvent(message);
    }

    public final void doEndBackup(PayloadEvent evt) {
        String message = RequestGenerator.messages.format(
            "DB_DOWNLOAD_DELTA_INFO_END",
            evt.toString()
        );

        owner.eventDispatcher.fireLogInfoEvent(message);
        owner.eventDispatcher.fireLogServerInfoEvent(message);
        owner.eventDispatcher.fireLogBackupEvent(
            message,
            RequestGenerator.getCurrentFilename(owner),
            -1
        );
    }

    public final void doBackupProgress(PayloadEvent evt) {
        // Progress uses formatArray with a one-element argument array holding the event's text.
        Object[] params = {
            evt.toString()
        };
        String message = RequestGenerator.messages.formatArray(
            "DB_GENERATE_DELTA_PERCENT",
            params
        );

        owner.eventDispatcher.fireLogInfoEvent(message);
        owner.eventDispatcher.fireLogServerInfoEvent(message);
        owner.eventDispatcher.fireLogBackupEvent(
            message,
            RequestGenerator.getCurrentFilename(owner),
            -1
        );
    }
}
